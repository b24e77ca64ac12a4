/*
 * Declares the app's remote endpoints as a Retrofit service interface, where each method maps to
 * one HTTP request relative to the base URL and Retrofit generates the implementation at runtime.
 * Form-encoded POSTs send their @Field arguments in the request body, and GET methods put @Path
 * arguments into the URL. The two multipart media calls send their text as URL query parameters
 * and their files as body parts. Every method returns an unexecuted Call, so no request is made
 * until the caller runs execute or enqueue. The JSON reply is turned into the named model by the
 * Gson converter that ApiClient installs.
 */
package com.norvelin.chashmeoghab.connection;

import com.norvelin.chashmeoghab.model.BannerCallBack;
import com.norvelin.chashmeoghab.model.CallBackFindErrorModels;
import com.norvelin.chashmeoghab.model.CallBackReport;
import com.norvelin.chashmeoghab.model.CommentResponce;
import com.norvelin.chashmeoghab.model.ErrorCallBack;
import com.norvelin.chashmeoghab.model.MediaResponce;
import com.norvelin.chashmeoghab.model.NumberRequest;
import com.norvelin.chashmeoghab.model.ShoppingCallBack;
import com.norvelin.chashmeoghab.model.SupportCallBack;
import com.norvelin.chashmeoghab.model.SupportDetailCallBack;
import com.norvelin.chashmeoghab.model.SupportSubCallBack;
import com.norvelin.chashmeoghab.model.UpdateModels;
import com.norvelin.chashmeoghab.model.UploadMedia;
import com.norvelin.chashmeoghab.model.UserCallback;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface API {
    
    /**
     * The Java parameter lon is sent under the form field name lng, next to lat.
     */
    @FormUrlEncoded
    @POST("api/v1/contact")
    Call<CallBackReport> sendReport(@Field("contact_name") String contact_name, @Field("contact_mobile") String contact_mobile, @Field("contact_subject") String contact_subject, @Field("contact_message") String contact_message, @Field("group_id") String group_id, @Field("api_key") String api_key, @Field("lat") double lat, @Field("lng") double lon);

    /**
     * Pages are chosen by page_number, and topics_count sets how many entries each page holds.
     */
    @FormUrlEncoded
    @POST("api/v1/getContacts")
    Call<CommentResponce> getReport(@Field("group_id") int id, @Field("page_number") int page, @Field("topics_count") int count);

    @FormUrlEncoded
    @POST("api/v1/topics")
    Call<MediaResponce> getMyMedia(@Field("user_id") int id, @Field("section_id") int sectionId , @Field("page_number") int page);

    @FormUrlEncoded
    @POST("api/v1/forgetPass")
    Call<UserCallback> forgetPassword(@Field("mobile") String phone);

    /**
     * Sends the device identifier in the imei field together with the credentials.
     */
    @FormUrlEncoded
    @POST("api/v1/login")
    Call<UserCallback> login(@Field("mobile") String phone , @Field("password") String pass , @Field("imei") String imei , @Field("api_key") String api_key);

    /**
     * The current password and the new one travel in the same request, as password and
     * newPassword.
     */
    @FormUrlEncoded
    @POST("api/v1/profile")
    Call<UserCallback> updateProfile(@Field("id") int Uid , @Field("name") String name, @Field("password") String pass , @Field("newPassword") String newPass , @Field("api_key") String api_key);

    @FormUrlEncoded
    @POST("api/v1/register")
    Call<UserCallback> register(@Field("name") String name , @Field("mobile") String phone,@Field("password") String pass, @Field("type") String man ,@Field("imei") String Imie,@Field("ref_mobile") String refmobile,@Field("api_key") String apikey);

    /**
     * Category 7 is fixed in the path, and getAllSubSupportList below lists topics under that same
     * 7.
     */
    @GET("api/v1/categories/7")
    Call<SupportCallBack> getAllSupportList();

    @GET("api/v1/topics/7/cat/{cat}/page/{page}/count/{count}")
    Call<SupportSubCallBack> getAllSubSupportList(@Path("cat") int id, @Path("page") int page,@Path("count") int count);

    @GET("api/v1/categories/8")
    Call<ErrorCallBack> getAllError();

    /**
     * The free search text becomes a path segment, which Retrofit URL-encodes unless the path
     * parameter is marked encoded.
     */
    @GET("api/v1/search/{search}/cat/{cat}/user/{user}")
    Call<CallBackFindErrorModels> FindMyError(@Path("search") String text,@Path("cat") int catNumber, @Path("user") int userId);
    
    @GET("api/v1/topic/{topic}")
    Call<SupportDetailCallBack> getAllSupportDetails(@Path("topic") int topicId);

    /**
     * Fixed to page 0 with up to 100 items, so there is no paging here.
     */
    @GET("api/v1/topics/10/page/0/count/100")
    Call<ShoppingCallBack> getAllShoppingList();

    @GET("api/v1/banners/1")
    Call<BannerCallBack> getBanner();

    @FormUrlEncoded
    @POST("api/v1/getShopping")
    Call<NumberRequest> getShopping(@Field("phone") String phone);
    
    /**
     * Title, details, user id and api_key go in the query string, and only the three file parts
     * form the multipart body.
     */
    @POST("api/v1/media")
    @Multipart
    Call<UploadMedia> setMedia(@Query("user_id") int user_id, @Query("title") String title, @Query("details") String details,
                               @Part MultipartBody.Part pic, @Part MultipartBody.Part video, @Part MultipartBody.Part audio
                              ,@Query("api_key") String api_key);

    /**
     * Posts to the same path as setMedia, adding the record id and the previous file references as
     * extra query parameters.
     */
    @POST("api/v1/media")
    @Multipart
    Call<UploadMedia> editMedia(@Query("id") int id , @Query("user_id") int user_id, @Query("title") String title, @Query("details") String details,
                                @Part MultipartBody.Part pic, @Part MultipartBody.Part video, @Part MultipartBody.Part audio
                              , @Query("api_key") String api_key , @Query("oldPic") String oldPic , @Query("oldVideo") String oldVideo , @Query("oldAudio") String oldAudio);

    /**
     * The parameter named id fills the page slot, and the page size is fixed at 10.
     */
    @GET("api/v1/topics/11/page/{page}/count/10")
    Call<MediaResponce> getMedia(@Path("page") int id);

    @GET("api/v1/topics/3/page/0/count/10")
    Call<MediaResponce> getHelp();

    @FormUrlEncoded
    @POST("api/v1/removeMedia")
    Call<UploadMedia> removeMedia(@Field("id") int id , @Field("api_key") String api_key);

    /**
     * Resolved against the base URL itself, outside the api/v1 prefix used by every other call.
     */
    @GET("update.php")
    Call<UpdateModels> update();
    
}

/*
 * Settings screen for the preview font, the font size and the background image; choices are kept
 * in fields until OK stores them. onCreate calls initView, then setshared to load saved values
 * before any listeners exist, then cliced, setpicker and setradio to attach listeners, and finally
 * setdefault, whose setChecked calls now fire the font listeners and so bring fontname and
 * defaultFontRb in line with the saved radio choice. OK stores every field, loads the chosen
 * background file into MainActivity.imgMain and finishes, while cancel and the back icon finish
 * without storing anything. A picked gallery image is copied to addgallery.jpg under
 * C.BackgroundPATH, and the fourth background option is then selected.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.polak.clicknumberpicker.ClickNumberPickerListener;
import pl.polak.clicknumberpicker.ClickNumberPickerView;
import pl.polak.clicknumberpicker.PickerClickType;

public class SettingActivity extends AppCompatActivity {

    Activity activity;

    //Radiobutton
    RadioButton rbHoma,rbIranSans,rbyekan;
    //Piker
    ClickNumberPickerView clickpiker;
    // txt Default
    TextView txtdefault;

    /**
     * Asset file name under "font/", set by setshared and by the font radio listeners, and stored
     * on OK.
     */
    String fontname;
    /**
     * Loaded in setshared, clamped to at least 10 by the picker listener, and stored on OK.
     */
    int fontsize;

    Button okimg, cancleimg;

    /**
     * 1 = Yekan_C, 2 = iransans, 3 = KOODB_T, matching the values set by the radio listeners in
     * setradio.
     */
    int defaultFontRb;

    private ArrayList<Image> images = new ArrayList<>();
    /**
     * Only used in setshared to pick which of the first three background radios starts checked.
     */
    String imagename;

    //1 = Radiobtn 1, 2 = Radiobtn 2, 3 = Raidobtn 3, 4 = gallery image
    int defultimg;
    ImageView imgGalery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_setting);

        A.A();
        A.hideSoftKeyboard(this);

        initView();

        setshared();

        cliced();

        setpicker();

        setradio();

        setdefault();
    }

    private void setdefault() {
        // With no saved value this is 2, which checks rbIranSans; since setradio has already run,
        // that setChecked fires its listener and sets fontname to iransans.ttf.
        defaultFontRb = A.getInt(activity, "defaultFontRB", 2);
        fontname = A.getString(activity, "fontname", "iransans.ttf");
        setfontname(fontname);

        // Each block checks one font radio and clears the other two; any value other than 1 to 3
        // leaves the states set by setshared.
        if (defaultFontRb == 1){
            rbyekan.setChecked(true);
            rbIranSans.setChecked(false);
            rbHoma.setChecked(false);
        }

        if (defaultFontRb == 2){
            rbyekan.setChecked(false);
            rbIranSans.setChecked(true);
            rbHoma.setChecked(false);
        }

        if (defaultFontRb == 3){
            rbyekan.setChecked(false);
            rbIranSans.setChecked(false);
            rbHoma.setChecked(true);
        }


        //1 = radiobutton 1, 2 = radioButton 2, 3 = radiobutton 3, 4 = gallery image
        defultimg = A.getInt(activity, "defultimg");
        imagename = A.getString(activity, "imagename", "image1.jpg");

        // The image radios have only click listeners, so these setChecked calls do not change
        // defultimg; a value outside 1 to 4 leaves the radios as setshared left them.
        if (defultimg == 1){
            setRbChecked(image1);
            image1.setChecked(true);
            radioimage2.setChecked(false);
            image3.setChecked(false);
            image4.setChecked(false);
        }

        if (defultimg == 2){
            image1.setChecked(false);
            radioimage2.setChecked(true);
            image3.setChecked(false);
            image4.setChecked(false);
        }

        if (defultimg == 3){
            image1.setChecked(false);
            radioimage2.setChecked(false);
            image3.setChecked(true);
            image4.setChecked(false);
        }

        if (defultimg == 4){
            image1.setChecked(false);
            radioimage2.setChecked(false);
            image3.setChecked(false);
            image4.setChecked(true);
        }

        //Load imageGalery

        File file = new File(C.BackgroundPATH,"addgallery.jpg");
        // The gallery preview is shown only if a picked image was copied there earlier.
        if (file.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imgGalery.setImageBitmap(myBitmap);
        }

    }

    private void setradio() {
        rbHoma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking also calls this listener with false, which is ignored, so only the
                // newly checked radio updates the fields.
                if (isChecked){
                    fontname="KOODB_T.ttf";
                    setfontname(fontname);
                    defaultFontRb = 3;
                }
            }
        });

        rbIranSans.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    fontname="iransans.ttf";
                    Typeface.createFromAsset(getAssets(),"font/"+fontname);
                    setfontname(fontname);
                    defaultFontRb = 2;
                }
            }
        });

        rbyekan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    fontname="Yekan_C.ttf";
                    setfontname(fontname);
                    defaultFontRb = 1;
                }
            }
        });

        //1 Image Button Click
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRbChecked(image1);
                defultimg = 1;
            }
        });

        //2 Image Button Click
        radioimage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRbChecked(radioimage2);
                defultimg = 2;
            }
        });

        //3 Image Button Click
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRbChecked(image3);
                defultimg = 3;
            }
        });

        //4 Image Button Click
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery option can be selected only once addgallery.jpg exists; otherwise
                // its radio is cleared and the picker opens, and printImages selects it after the
                // copy.
                File file = new File(C.BackgroundPATH,"addgallery.jpg");
                if (file.exists()) {
                    setRbChecked(image4);
                    defultimg = 4;
                }else {
                    image4.setChecked(false);
                    getImagePicker().start();
                }
            }
        });

        //ImageView click for select Image
        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagePicker().start();
            }
        });
    }

    private void setpicker() {

        // The picker starts at the saved size, or 15 when none is saved.
        clickpiker.setPickerValue(A.getInt(activity, "fontsize", 15));
        clickpiker.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                // Values below 10 are clamped: for example, stepping down to 9 resets the picker
                // to 10 and sets fontsize to 10 before the preview is resized.
                if (currentValue < 10){clickpiker.setPickerValue(10); currentValue = 10;}
                fontsize = (int)currentValue;
                txtdefault.setTextSize(fontsize);
            }
        });
    }


    private void cliced() {
        okimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored only here; leaving through cancel or the back icon keeps the previous
                // stored values.
                A.setInt(activity, "fontsize", fontsize);
                A.setString(activity, "fontname", fontname);
                A.setInt(activity, "defaultFontRB", defaultFontRb);

                A.setInt(activity, "defultimg", defultimg); // 1 = radiobutton 1, 2 = radioButton 2, 3 = radiobutton 3, 4 = gallery image

                // Maps the option number to a file name under C.BackgroundPATH, stores that name
                // under "imgSelected" and loads the file into the main screen's image at once; a
                // value outside 1 to 4 stores no image name.
                if (defultimg == 1){
                    A.setString(activity, "imgSelected", "image1.jpg");
                    setImage("image1.jpg");
                }else if (defultimg == 2){
                    A.setString(activity, "imgSelected", "image2.jpg");
                    setImage("image2.jpg");
                }else if (defultimg == 3){
                    A.setString(activity, "imgSelected", "image3.jpg");
                    setImage("image3.jpg");
                }else if (defultimg == 4){
                    A.setString(activity, "imgSelected", "addgallery.jpg");
                    setImage("addgallery.jpg");
                }

                finish();
            }
        });

        cancleimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    private void setshared() {
        // Defaults are iransans.ttf, 15 and image1.jpg when nothing is stored.
        fontname = A.getString(activity, "fontname", "iransans.ttf");
        fontsize = A.getInt(activity, "fontsize", 15);
        imagename = A.getString(activity, "imagename", "image1.jpg");

        setfontname(fontname);
        txtdefault.setTextSize(fontsize);

        // Runs before setradio attaches listeners, so these setChecked calls fire none; an unknown
        // font name leaves every font radio unchecked.
        if ( fontname.equals("Yekan_C.ttf")){
            rbyekan.setChecked(true);
        }else if ( fontname.equals("iransans.ttf")){
            rbIranSans.setChecked(true);
        }else if ( fontname.equals("KOODB_T.ttf")){
            rbHoma.setChecked(true);
        }
        // Only the three bundled images are matched here; setdefault handles the gallery option.
        if ("image1.jpg".equals(imagename)){
            image1.setChecked(true);
        }else if ("image2.jpg".equals(imagename)){
            radioimage2.setChecked(true);
        }else if ("image3.jpg".equals(imagename)){
            image3.setChecked(true);
        }

        A.L("Font Size 01 > " , A.getInt(activity, "fontsize", 15));

    }


    public void setfontname(String fontname){
        // Each call loads the typeface again from the assets "font/" folder and applies it to the
        // preview text only.
        Typeface myTypeface= Typeface.createFromAsset(getAssets(),"font/"+fontname);
        txtdefault.setTypeface(myTypeface);
    }



    protected CardView constraintLayout;
    protected RadioGroup radioGroup;
    protected RadioButton image1;
    protected LinearLayout backimg1;
    protected RadioButton radioimage2;
    protected LinearLayout backimg2;
    protected RadioButton image3;
    protected LinearLayout backimg3;
    protected RadioButton image4;
    protected LinearLayout backimg4;
    protected Toolbar maintoolbar;
    protected TextView tooltxt;
    protected ImageView backIcon;
    protected ImageView cheshmeOghabLogo;
    protected ImageView img1;
    protected ImageView img2;
    protected ImageView img3;
    protected ImageView addimg;
    private void initView() {
        txtdefault = findViewById(R.id.txtdefault);
        constraintLayout = findViewById(R.id.constraintLayout);
        rbyekan = findViewById(R.id.rbyekan);
        rbIranSans = findViewById(R.id.rbIranSans);
        rbHoma = findViewById(R.id.rbHoma);
        radioGroup = findViewById(R.id.radioGroup);
        clickpiker = findViewById(R.id.clickpiker);
        image1 = findViewById(R.id.image1);
        backimg1 = findViewById(R.id.backimg1);
        radioimage2 = findViewById(R.id.radioimage2);
        backimg2 = findViewById(R.id.backimg2);
        image3 = findViewById(R.id.image3);
        backimg3 = findViewById(R.id.backimg3);
        image4 = findViewById(R.id.image4);
        backimg4 = findViewById(R.id.backimg4);

        // Must be set before setshared and the later setup methods, which all pass activity to A.
        activity = this;
        //Piker
        clickpiker = findViewById(R.id.clickpiker);

        // Font preview text and font radio buttons
        txtdefault = findViewById(R.id.txtdefault);
        rbyekan = findViewById(R.id.rbyekan);
        rbIranSans = findViewById(R.id.rbIranSans);
        rbHoma = findViewById(R.id.rbHoma);

        okimg = findViewById(R.id.okimg);
        cancleimg = findViewById(R.id.cancleimg);


        backIcon = findViewById(R.id.back_icon);
        tooltxt = findViewById(R.id.tooltxt);
        cheshmeOghabLogo = findViewById(R.id.cheshme_oghab_logo);
        maintoolbar = findViewById(R.id.maintoolbar);

        //##################### imageView Select image and click
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        addimg = findViewById(R.id.addimg);
        imgGalery = findViewById(R.id.imgGalery);
        //##################### End

        tooltxt.setText("تنظیمات");
        // Leaves without storing, the same as cancleimg.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Clears all four background radios and then checks rb, so when a caller passes one of the
     * four, exactly one stays checked.
     */
    public void setRbChecked(RadioButton rb){

        image1.setChecked(false);
        radioimage2.setChecked(false);
        image3.setChecked(false);
        image4.setChecked(false);

        rb.setChecked(true);
    }

    private void imgclicked() {
    }

    private ImagePicker getImagePicker(){

        // Set up for a single pick with no videos and the camera allowed.
        ImagePicker imagePicker = ImagePicker.create(this).language("in")
                .theme(R.style.ImagePickerTheme)
                .returnMode(ReturnMode.ALL)
                .folderMode(true)
                .includeVideo(false)
                .toolbarArrowColor(Color.RED)
                .toolbarFolderTitle("Folder")
                .toolbarImageTitle("Tap to select")
                .toolbarDoneButtonText("DONE");

        // single() together with limit(1) makes the picker return at most one image.
        imagePicker.single();

        return imagePicker.limit(1)
                .showCamera(true)
                .imageDirectory("Camera")
                .imageFullDirectory(Environment.getExternalStorageDirectory().getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only image picker results are handled here; any other request goes to the superclass.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            images = (ArrayList<Image>) ImagePicker.getImages(data);
            try {
                printImages(images);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Copies the selected image into the background folder and selects it.
    private void printImages(List<Image> images) throws IOException {
        // A null list returns before the existing addgallery.jpg is deleted.
        if (images == null) return;

        // The old copy is deleted first so the new pick can take the same file name.
        File ff = new File(C.BackgroundPATH, "addgallery.jpg");
        if (ff.exists()) {
            ff.delete();
        }

        // Joins all the returned paths; with the limit of one image this is just the single picked
        // path.
        StringBuilder sb = new StringBuilder();
        for (int i = 0, l = images.size(); i < l; i++) {
            sb.append(images.get(i).getPath());
        }

        // The picked file, the background folder and the target name addgallery.jpg are passed to
        // A.copy.
        A.copy(new File(sb.toString()), new File(C.BackgroundPATH), "addgallery.jpg");

        // Selects the gallery option in memory only; it is stored when OK is pressed.
        setRbChecked(image4);
        defultimg = 4;
        File file = new File(C.BackgroundPATH,"addgallery.jpg");
        if (file.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imgGalery.setImageBitmap(myBitmap);
        }

    }

    /**
     * Decodes the named file from C.BackgroundPATH and sets it on the static MainActivity.imgMain;
     * BitmapFactory.decodeFile returns null when the file cannot be decoded.
     */
    public  void setImage(String imageName){
        File file = new File(C.BackgroundPATH,imageName);
        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        MainActivity.imgMain.setImageBitmap(myBitmap);
    }

}

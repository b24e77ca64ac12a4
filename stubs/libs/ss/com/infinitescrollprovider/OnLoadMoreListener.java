// A small working replacement of the infinite-scroll-provider library: the callback for the next page.
package ss.com.infinitescrollprovider;

public interface OnLoadMoreListener {
    void onLoadMore();
}

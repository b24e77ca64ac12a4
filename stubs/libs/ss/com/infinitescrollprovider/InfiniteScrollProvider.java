// A small working replacement of the infinite-scroll-provider library: calls onLoadMore() once per list size
// when a scroll brings the list's last item into view (LinearLayoutManager).
package ss.com.infinitescrollprovider;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollProvider {
    private int loadedAt = -1;

    public void attach(RecyclerView recyclerView, final OnLoadMoreListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                int count = lm.getItemCount();
                if (count > 0 && count != loadedAt && lm.findLastVisibleItemPosition() == count - 1) {
                    loadedAt = count;
                    listener.onLoadMore();
                }
            }
        });
    }
}

/*
 * Displays review comments in a RecyclerView, with every row inflated from the same comment
 * layout. Binding fills the author, date, star rating, optional text and a country flag image from
 * the comment at that position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getlymo.app.R;
import com.prisavex.lymo.model.Comment;
import com.prisavex.lymo.ui.fragment.ProductCommentsFragment.CommentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, and starts empty, so no rows show until
     * callers fill it and notify the adapter.
     */
    public List<Comment> comments = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        Comment comment = comments.get(position);

        commentViewHolder.textName.setText(comment.author);
        // The publish date is formatted with the device's date format for the view's context.
        commentViewHolder.textTime.setText(DateFormat.getDateFormat(commentViewHolder
                .textTime.getContext())
                .format(comment.publishedAt));

        commentViewHolder.ratingBar.setNumStars(5);
        commentViewHolder.ratingBar.setRating(comment.rate);

        // Null or empty content hides the text view completely; the VISIBLE branch restores a
        // holder hidden by an earlier comment.
        if (!TextUtils.isEmpty(comment.content)) {
            commentViewHolder.textContent.setText(comment.content);
            commentViewHolder.textContent.setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.textContent.setVisibility(View.GONE);
        }

        // The comment's country value fills the flag URL template; the default flag shows while
        // loading and on failure.
        Glide.with(commentViewHolder.imageFlag.getContext())
                .load(String.format("https://cdn.example/images/country/%1$s.gif", comment.country))
                .asBitmap()
                .error(R.drawable.ic_comment_country_default)
                .placeholder(R.drawable.ic_comment_country_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(commentViewHolder.imageFlag);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

}

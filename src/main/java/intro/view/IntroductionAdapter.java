/*
 * Binds a list of IntroItem pages into a RecyclerView. onCreateViewHolder inflates each page
 * layout, and onBindViewHolder loads the page image with Glide and sets its title and label, in
 * capitals when the adapter was built with uppercase true. The fade-in animations are loaded from
 * the owning IntroductionView's context on the first attach. They are restarted on each later
 * attach and cleared on detach, so a page fades in every time it scrolls into the window.
 */
package intro.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import claudio.app.fastactions.R;

import com.bumptech.glide.Glide;

import java.util.List;

import model.IntroItem;

public class IntroductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private IntroductionView introView;
  /**
   * Reused for every holder rather than created per page; title and label each get their own
   * instance of the same fade_in resource.
   */
  private Animation titleAnimation, labelAnimation;
  private List<IntroItem> items;
  private boolean uppercase;

  static class IntroductionViewHolder extends RecyclerView.ViewHolder {

    final TextView titleView;
    final TextView labelView;
    final ImageView imageView;

    IntroductionViewHolder(View itemView) {
      super(itemView);
      this.titleView = itemView.findViewById(R.id.tv_introduction_title);
      this.labelView = itemView.findViewById(R.id.tv_introduction_label);
      this.imageView = itemView.findViewById(R.id.iv_introduction);
    }

    /**
     * Uppercasing uses the default locale before the text is set. When uppercase is true, title
     * and message must be non-null or toUpperCase throws.
     */
    void bind(boolean uppercase, String title, String message) {
      if (uppercase) {
        title = title.toUpperCase();
        message = message.toUpperCase();
      }
      titleView.setText(title);
      labelView.setText(message);
    }
  }

  public IntroductionAdapter(IntroductionView introView, List<IntroItem> items, boolean uppercase) {
    this.introView = introView;
    this.items = items;
    this.uppercase = uppercase;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    // The first attach creates both animations and later attaches reuse them.
    if (titleAnimation == null) {
      titleAnimation = AnimationUtils.loadAnimation(introView.getContext(), R.anim.fade_in);
    }
    if (labelAnimation == null) {
      labelAnimation = AnimationUtils.loadAnimation(introView.getContext(), R.anim.fade_in);
    }
    // The cast holds because onCreateViewHolder only ever creates IntroductionViewHolder.
    IntroductionViewHolder viewHolder = (IntroductionViewHolder) holder;
    viewHolder.titleView.startAnimation(titleAnimation);
    viewHolder.labelView.startAnimation(labelAnimation);
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    // Stops any fade still running, so a recycled holder does not carry it into its next attach.
    IntroductionViewHolder viewHolder = (IntroductionViewHolder) holder;
    viewHolder.titleView.clearAnimation();
    viewHolder.labelView.clearAnimation();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    IntroductionViewHolder viewHolder = (IntroductionViewHolder) holder;
    IntroItem item = items.get(position);

    // Glide loads the image asynchronously, tied to the introduction view's context, with
    // getImageRes passed as the model to load.
    Glide.with(introView.getContext()).load(item.getImageRes()).into(viewHolder.imageView);
    viewHolder.bind(uppercase, item.getTitle(), item.getLabel());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.introduction_view_item, parent, false);
    return new IntroductionViewHolder(view);
  }
}

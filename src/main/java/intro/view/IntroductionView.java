/*
 * Shows five fixed introduction pages in a horizontal RecyclerView that snaps page by page, with
 * Skip and Next buttons and a page indicator. initViews inflates the layout, builds the pages from
 * string and drawable resources, and wires the adapter and listeners. The current page is always
 * read from the view the PagerSnapHelper snaps to. Next reports action 2 to the IntroClickListener
 * without scrolling itself; on the last page it instead plays a go-out animation and then reports
 * 5, and Skip does the same with 1. Idle scroll states switch Next between its next and finish
 * labels and update the indicator.
 */
package intro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import claudio.app.fastactions.R;
import claudio.app.fastactions.view.custom_views.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import model.IntroItem;

/**
 * UI Class that presents introduction pages to the user.
 * It guides the user through the application's features and how to use them.
 *
 */
public class IntroductionView extends LinearLayout {
  /**
   * This is the only receiver of actions, and both button handlers check it first, so clicks do
   * nothing while it is null.
   */
  private IntroClickListener listener;
  /**
   * populateItems fills this list once, and the same list goes to the adapter and gives
   * pageIndicator its count; release nulls it.
   */
  private List<IntroItem> introItems = new ArrayList<>();
  private RecyclerView recyclerView;
  private RecyclerView.LayoutManager layoutManager;
  private IntroductionAdapter adapter;
  private Button skipButton, nextButton;
  private PageIndicator pageIndicator;
  /**
   * Snap helper that will force page focus to scroll between items.
   */
  private PagerSnapHelper snapHelper;

  public IntroductionView(Context context) {
    super(context);
    initViews();
  }

  /**
   * Needs snapHelper and layoutManager to be set and a snapped child to exist. findSnapView picks
   * the child the helper would settle on, and getPosition maps it to its adapter index.
   */
  private int getCenterViewPosition() {
    View view = snapHelper.findSnapView(layoutManager);
    return layoutManager.getPosition(view);
  }

  /**
   * The action is reported only when the go-out animation ends, so the listener hears it after the
   * pages have left the screen. If recyclerView is null, the animation never starts and nothing is
   * reported.
   */
  private void animateOutAndNotify(byte action) {
    final Animation animationGoOut = AnimationUtils.loadAnimation(getContext(), R.anim.introduction_go_out);
    animationGoOut.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        /* no-op */
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The listener is read when the animation ends, so whichever listener is set at that
        // moment receives the action.
        if (listener != null) {
          listener.onAction(action);
        }
        animation.setAnimationListener(null);
      }

      @Override public void onAnimationRepeat(Animation animation) {
        /* no-op */
      }
    });
    if (recyclerView != null) recyclerView.startAnimation(animationGoOut);
  }

  private void initViews() {
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    View view = layoutInflater.inflate(R.layout.introduction_view, this, true);
    // Keep the introduction drawn above every other view.
    view.setElevation(1e9f);

    skipButton = findViewById(R.id.bt_skip);
    nextButton = findViewById(R.id.bt_next);
    pageIndicator = findViewById(R.id.pi_introduction);
    recyclerView = findViewById(R.id.rv_introduction);
    recyclerView.setBackgroundColor(getResources().getColor(R.color.colorInstructions));

    // Horizontal and not reversed, so position 0 is the leftmost page and Next moves rightward.
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // getCenterViewPosition depends on this helper to know which page is current.
    snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(recyclerView);

    // The items must exist before the indicator count and the adapter are set. The adapter gets
    // uppercase true, so all page text is shown in capitals.
    populateItems();
    pageIndicator.setItems(introItems.size());

    adapter = new IntroductionAdapter(this, introItems, true);
    recyclerView.setAdapter(adapter);
    setupListeners();
  }

  /**
   * Insertion order is display order, so adding or removing an entry changes which index counts as
   * last for the finish logic.
   */
  private void populateItems() {
    Resources resources = getContext().getResources();

    introItems.add(new IntroItem(
      resources.getString(R.string.intro_title_sidebar),
      resources.getString(R.string.intro_label_sidebar),
      R.drawable.sidebar
    ));
    introItems.add(new IntroItem(
      resources.getString(R.string.intro_title_actions_sidebar),
      resources.getString(R.string.intro_label_actions_sidebar),
      R.drawable.sidebar_actions
    ));
    introItems.add(new IntroItem(
      resources.getString(R.string.intro_title_left_gesture),
      resources.getString(R.string.intro_label_left_gesture),
      R.drawable.go_back
    ));
    introItems.add(new IntroItem(
      resources.getString(R.string.intro_title_right_gesture),
      resources.getString(R.string.intro_label_right_gesture),
      R.drawable.drag_left
    ));
    introItems.add(new IntroItem(
      resources.getString(R.string.intro_title_gestures),
      resources.getString(R.string.intro_label_gestures),
      R.drawable.gesture
    ));
  }

  /**
   * On the last page, Skip is hidden and Next shows the finalize label; showNextButton reverses
   * both.
   */
  private void showFinishButton() {
    if (nextButton != null) {
      skipButton.setVisibility(INVISIBLE);
      nextButton.setText(getResources().getString(R.string.button_finalize));
    }
  }

  private void showNextButton() {
    if (nextButton != null) {
      skipButton.setVisibility(VISIBLE);
      nextButton.setText(getResources().getString(R.string.button_next));
    }
  }

  private void setupListeners() {
    // Skip reports action 1 after the go-out animation, whichever page is showing.
    skipButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          animateOutAndNotify((byte) 1);
        }
      }
    });
    nextButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          // With five pages (indices 0 to 4), index 4 sends finish action 5. Index 2 sends action
          // 2 and sets the indicator to 3 ahead of any scroll, since this handler does not scroll.
          if (getCenterViewPosition() >= introItems.size() - 1) {
            // This is the last view, let's finalize.
            animateOutAndNotify((byte) 5);
          } else {
            listener.onAction((byte) 2);
            if (pageIndicator != null) {
              pageIndicator.setPositionEnabled(getCenterViewPosition() + 1);
            }
          }
        }
      }
    });
    // Only the idle state is handled, so the buttons and indicator update once a drag or fling has
    // settled on a page, not on every frame.
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          int position = getCenterViewPosition();
          if (position >= introItems.size() - 1) {
            showFinishButton();
          } else {
            showNextButton();
          }
          if (pageIndicator != null) {
            pageIndicator.setPositionEnabled(position);
          }
        }
      }
    });
  }

  /**
   * Nulls views and listeners to drop references, which leaves the view unusable; goToNextPage
   * would then dereference the cleared fields.
   */
  public void release() {
    if (recyclerView != null) {
      recyclerView.setAdapter(null);
      recyclerView = null;
    }
    if (skipButton != null) {
      skipButton.setOnClickListener(null);
      skipButton = null;
    }
    if (nextButton != null) {
      nextButton.setOnClickListener(null);
      nextButton = null;
    }
    adapter = null;
    introItems = null;
    if (snapHelper != null) {
      snapHelper = null;
    }
    layoutManager = null;
    if (pageIndicator != null) {
      pageIndicator.release();
      pageIndicator = null;
    }
  }

  /**
   * Sets the buttons for the target page at once instead of waiting for the idle callback. From
   * index 2 of five it targets 3, which is not the last index (4), so Next stays; from index 3 it
   * targets 4 and shows finish.
   */
  public void goToNextPage() {
    int currentPosition = getCenterViewPosition();
    recyclerView.smoothScrollToPosition(currentPosition + 1);
    if (currentPosition + 1 >= introItems.size() - 1) {
      showFinishButton();
    } else {
      showNextButton();
    }
  }

  public void setOnIntroClickListener(IntroClickListener listener) {
    this.listener = listener;
  }
}

package intro.view;

public interface IntroClickListener {
  /**
   * You need to define the desired behavior for each action chosen by the user.
   *
   */
  void onAction(byte action);
}

/*
 * One-shot layout callback: after the tutorial background is measured, it stores its height in
 * imageHeight and sets the pager width to 0.9392 of the background width. For example, a width of
 * 1000 px gives 939 after the int cast truncates.
 */
package unnamed;

final class PagerWidthListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    PagerWidthListener(TutorialFragment tutorialFragment)
    {
        this.fragment = tutorialFragment;
    }

    public final void onGlobalLayout()
    {
        // Removed first so that later layout passes, including the one this resize triggers, do
        // not run it again.
        fragment.backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.imageHeight = fragment.backgroundImage.getMeasuredHeight();
        android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)fragment.pager.getLayoutParams();
        layoutParams.width = (int)((float)fragment.backgroundImage.getMeasuredWidth() * 0.9392F);
        fragment.pager.setLayoutParams(layoutParams);
    }

    final TutorialFragment fragment;
}

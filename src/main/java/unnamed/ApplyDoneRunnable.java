/*
 * Posted to the handler once a theme switch ends; it tells the fragment first, then closes the
 * progress dialog.
 */
package unnamed;

final class ApplyDoneRunnable implements Runnable {
	ThemeApplyRunnable applyTask;
	ApplyDoneRunnable(ThemeApplyRunnable applyTask){
		this.applyTask = applyTask;
	}
	@Override
	public void run() {
		applyTask.fragment.onThemeChanged();
		applyTask.dialog.dismiss();
	}
	
}

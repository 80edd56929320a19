/*
 * Posted by LogoAnimationThread on each step to redraw its view on the UI thread.
 */
package unnamed;

final class InvalidateRunnable implements Runnable {
	
	LogoAnimationThread thread;
	InvalidateRunnable(LogoAnimationThread thread){
		this.thread = thread;
	}
	@Override
	public void run() {
		thread.view.invalidate();
		
	}

}

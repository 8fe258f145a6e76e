/*
 * Runs doInBackground on a new thread and delivers its result to onPostExecute on the owner
 * Activity's UI thread. cancel only sets a flag, which is checked after the background work and
 * again on the UI thread. Either check calls onCancelled instead, on the thread that made the
 * check. If getOwnerActivity returns null, the result is dropped with no callback.
 */
package com.tormerel.jtlyanalytics.addiction.tool;

import android.app.Activity;

public abstract class SdkAsyncTask<T> {

	private boolean isCancelled = false;

	private Thread thread =  null;

	public boolean isCanceled() {
		return isCancelled;
	}

	public void cancel(boolean cancel) {
		isCancelled =  cancel;
	}

	public void execute(){
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final T result = doInBackground();

				if (isCancelled) {
					onCancelled();
					return;
				}
				if (getOwnerActivity() == null) {
					return;
				}

				getOwnerActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isCancelled) {
							onCancelled();
							return;
						}
						onPostExecute(result);
					}
				});
			}
		});
		thread.start();
	}

	protected abstract T doInBackground();

	public abstract Activity getOwnerActivity();

	protected abstract void onPostExecute(T result);

	protected abstract void onCancelled();

}

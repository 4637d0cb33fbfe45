/*
 * Presses back on the activity of the task's fragment; ForgotPasswordTask posts it delayed after a
 * successful send.
 */
package br.com.quaveren.tokecompre.fragment;

final class BackPressRunnable implements Runnable {
    final ForgotPasswordTask task;

        BackPressRunnable(ForgotPasswordTask task){
            this.task = task;
        }

        @Override
        public void run() {
            task.f.getActivity().onBackPressed();
        }
    }

/*
 * Wraps a Runnable as a task that carries its submission time and task handle. Running the task
 * executes the block and then calls afterTask on the handle, even when the block throws.
 */
package app.scheduling;

import app.dispatch.ObjectDescriber;

public final class ScheduledTask extends TaskBase {
    public ScheduledTask(Runnable block, long submissionTime, TaskHandle taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public void run() {
        try {
            this.block.run();
        } finally {
            taskContext.afterTask();
        }
    }

    @Override
    public String toString() {
        // Prints the block's simple class name and hex address, the submission time and the
        // handle.
        return "Task[" + ObjectDescriber.simpleClassName(this.block) + "@" + ObjectDescriber.hexAddress(this.block) + ", " + this.submissionTime + ", " + this.taskContext + "]";
    }

    public final Runnable block;
}

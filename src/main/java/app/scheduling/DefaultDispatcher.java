/*
 * Runs every dispatched block on the shared SchedulerHub under the fixed
 * DispatcherConstants.TASK_HANDLE, through one eagerly built instance, and only builds a
 * parallelism-limited view when asked for less than MAX_PARALLELISM.
 */
package app.scheduling;

import app.context.TaskContext;
import app.dispatch.DispatcherBase;

import app.internal.LimitChecker;

final class DefaultDispatcher extends DispatcherBase {
    public static final DefaultDispatcher INSTANCE;

    static {
        DefaultDispatcher dispatcher = new DefaultDispatcher();
        INSTANCE = dispatcher;
    }

    private DefaultDispatcher() {
        super();
    }

    @Override
    public void dispatch(TaskContext context, Runnable block) {
        SchedulerHub.instance.dispatchWithContext(block, DispatcherConstants.TASK_HANDLE, false);
    }

    @Override
    public DispatcherBase limitedParallelism(int parallelism) {
        LimitChecker.checkParallelism(parallelism);
        // A limit at or above MAX_PARALLELISM would restrict nothing, so this same instance is
        // returned instead of a wrapper.
        return parallelism >= DispatcherConstants.MAX_PARALLELISM ? this : super.limitedParallelism(parallelism);
    }

}

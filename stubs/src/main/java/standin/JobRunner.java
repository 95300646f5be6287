// Part of the host stand-in: the scheduler's job-form side: it runs dispatched jobs' tasks and keeps their state.
package standin;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.TaskInfo;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.schedule.form.AbstractTaskClick;
import kd.bos.schedule.form.JobFormInfo;
import kd.bos.schedule.form.event.ClickEventArgs;

/**
 * Dispatching a job creates its task class by name and runs execute on a thread of its own, with a
 * copy of the dispatcher's context for the job's user. Each task id has a run: its state, what the
 * task reported and the stop request; a click creates the job's click class with the run injected.
 */
public final class JobRunner {

    /** One task: how it was dispatched, its state and what it reported. */
    public static final class Run {
        public final TaskInfo taskInfo = new TaskInfo();
        public volatile JobFormInfo jobFormInfo;
        /** The page that dispatched the job; the host's part sets null when that page closes. */
        public volatile IFormView parentView;
        /** Each feedbackProgress: {percent, desc, data}. */
        public final List<Object[]> progress = new CopyOnWriteArrayList<>();
        public final List<Map<String, Object>> customData = new CopyOnWriteArrayList<>();
        public volatile boolean stopRequested;
        public volatile boolean stopped;
        public volatile String progressPageId;
        public volatile Throwable error;
        private volatile Thread thread;
    }

    private static final Map<String, Run> RUNS = new ConcurrentHashMap<>();
    private static volatile String last;

    private JobRunner() {
    }

    /** Starts the job's task and returns its task id. */
    public static String dispatch(JobFormInfo jobFormInfo, IFormView view) {
        JobInfo job = jobFormInfo.getJobInfo();
        String taskId = UUID.randomUUID().toString();
        Run run = run(taskId);
        run.jobFormInfo = jobFormInfo;
        run.parentView = view;
        RequestContext dispatcher = RequestContext.get();
        run.thread = new Thread(() -> {
            RequestContext context = RequestContext.copyAndSet(dispatcher);
            context.setUserId(String.valueOf(job.getRunByUserId()));
            if (job.getRunByLang() != null) {
                context.setLang(job.getRunByLang());
            }
            try {
                AbstractTask task = (AbstractTask) Class.forName(job.getTaskClassname(), true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
                task.setTaskId(taskId);
                task.execute(context, job.getParams());
                run.taskInfo.setTaskEnd(true);
            } catch (Throwable e) {
                run.error = e;
                run.taskInfo.setFailure(true);
            }
        }, "job-" + taskId);
        last = taskId;
        run.thread.start();
        return taskId;
    }

    /** The run of a task id, made on first use (a task executed without a dispatch reports under ""). */
    public static Run run(String taskId) {
        return RUNS.computeIfAbsent(taskId == null ? "" : taskId, k -> new Run());
    }

    /** The id of the task dispatched last. */
    public static String last() {
        return last;
    }

    /** Waits (at most 10 s) until the task's execute has returned. */
    public static Run await(String taskId) throws InterruptedException {
        Run run = run(taskId);
        if (run.thread != null) {
            run.thread.join(10_000);
        }
        return run;
    }

    /** The stop button of the task's progress form. */
    public static void requestStop(String taskId) {
        run(taskId).stopRequested = true;
    }

    /** A click on the task's entry: its job's click class, by name, with the run injected. */
    public static ClickEventArgs click(String taskId, IFormView mainView) throws ReflectiveOperationException {
        Run run = run(taskId);
        AbstractTaskClick click = (AbstractTaskClick) Class.forName(run.jobFormInfo.getClickClassName(), true,
            Thread.currentThread().getContextClassLoader())
            .getDeclaredConstructor().newInstance();
        click.initialize(run.jobFormInfo, taskId, run.parentView, mainView);
        ClickEventArgs args = new ClickEventArgs();
        click.click(args);
        return args;
    }
}

package kd.tsc.tsrbs.business;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import standin.Store;

/** The host's part that the start example and the tests share: context, records, waiting for the pool. */
public final class HostSupport {

    private HostSupport() {
    }

    /** Clears the store and installs a context for user 42 on this thread. */
    public static RequestContext start() {
        Store.clear();
        RequestContext context = new RequestContext();
        context.setUserId("42");
        context.setUserName("admin");
        context.setTenantId("tenant1");
        context.setAccountId("account1");
        context.setTraceId("trace-1");
        context.setGlobalSessionId("session-1");
        return RequestContext.copyAndSet(context);
    }

    /** Saves a record of the entity with the given fields and returns it, id assigned. */
    public static DynamicObject save(String entity, Object... fieldsAndValues) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entity);
        DynamicObject row = helper.generateEmptyDynamicObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            row.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        helper.saveOne(row);
        return row;
    }

    public static DynamicObject[] rows(String entity) {
        return new HRBaseServiceHelper(entity).query("", null);
    }

    /**
     * Waits until the coordination pool has run everything submitted to it: one waiting task per
     * thread is queued behind that work, and all of them running means none of it still is.
     */
    public static void awaitPool() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CoordinationTaskDomainService.EXECUTOR_SERVICE;
        CountDownLatch running = new CountDownLatch(pool.getMaximumPoolSize());
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.submit(() -> {
                running.countDown();
                running.await(10, TimeUnit.SECONDS);
                return null;
            });
        }
        running.await(10, TimeUnit.SECONDS);
    }

    public static String text(DynamicObject row, String... fields) {
        StringBuilder text = new StringBuilder(row.getDataEntityType().getName()).append(' ').append(row.getLong("id"));
        for (String field : fields) {
            text.append(' ').append(field).append('=').append(row.getString(field));
        }
        return text.toString();
    }
}

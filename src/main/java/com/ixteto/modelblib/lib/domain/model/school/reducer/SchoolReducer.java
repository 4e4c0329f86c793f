/*
 * Wires the school module together. It wraps the supplied UI set as unmodifiable and owns one
 * SchDataSource bound to the SchoolState, handing both to every task it builds. Tasks come either
 * directly, as FetchFAQs, or through TaskConfig. TaskConfig instantiates a SchBaseTask subclass
 * reflectively, initialises it with itself as the request config, and runs it. destroy releases
 * the data source.
 */
package com.ixteto.modelblib.lib.domain.model.school.reducer;

import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.RequestConfig;
import com.ixteto.modelblib.lib.domain.model.school.reducer.data.SchDataSource;
import com.ixteto.modelblib.lib.domain.model.school.reducer.task.FetchFAQs;
import com.ixteto.modelblib.lib.domain.model.school.reducer.task.SchBaseTask;
import com.ixteto.modelblib.lib.presenter.school.SchoolPresenter;
import com.ixteto.modelblib.lib.presenter.state.SchoolState;
import com.ixteto.sdk.product.BaseProduct;

import java.util.Collections;
import java.util.Set;

/**
 * {@link RecyclableReducer} Implement for school module
 *
 */
public class SchoolReducer implements RecyclableReducer<BaseProduct> {
    private final Set<SchoolPresenter.SchoolUi> mUnmodifiableUis;
    private final SchDataSource schDataSource;
    private BaseProduct baseProduct;

    public SchoolReducer(SchoolState schoolModule, Set<SchoolPresenter.SchoolUi> uis) {
        // A read-only view: later changes to the caller's set remain visible, but tasks cannot add
        // or remove UIs through it.
        mUnmodifiableUis = Collections.unmodifiableSet(uis);
        schDataSource = new SchDataSource(schoolModule);
    }

    @Override
    public void init(BaseProduct producer) {

    }

    @Override
    public void destroy() {
        schDataSource.destroy();
    }


    public FetchFAQs createFetchFAQs() {
        return new FetchFAQs(schDataSource, mUnmodifiableUis);
    }


    /**
     * The returned config can be chained through setDiskCache before sendRequest; disk caching
     * stays off unless set to true.
     */
    public <T extends SchBaseTask> RequestConfig createSchTask(Class<T> taskEntity) {
        return new TaskConfig<>(taskEntity);
    }


    public class TaskConfig<T extends SchBaseTask> implements RequestConfig {
        final Class<T> taskEntity;
        private boolean diskCached;

        public TaskConfig(Class<T> taskEntity) {
            this.taskEntity = taskEntity;
        }

        @Override
        public boolean isDiskCache() {
            return diskCached;
        }

        @Override
        public RequestConfig setDiskCache(boolean diskCache) {
            diskCached = diskCache;
            return this;
        }

        @Override
        public void sendRequest() {
            try {
                // Requires an accessible no-argument constructor on the task class. Each call
                // creates a fresh task, which receives this config, the shared data source and the
                // UI set before execute.
                T taskInstance = taskEntity.newInstance();
                taskInstance.init(this,schDataSource,mUnmodifiableUis);
                taskInstance.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

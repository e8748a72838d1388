/*
 * Shows the tasks delivered by a data service as a list and redraws that list every second. When
 * the service connects or the activity resumes, a task-list request is sent. The get-bundle
 * visitor receives the reply, and updateTaskList rebuilds taskMapList, which backs the
 * SimpleAdapter, leaving out background tasks. A process reply carrying a task marked UPDATE
 * triggers a new list request. Tapping a row opens TaskDetailsActivity with that row's Task. The
 * Handler-driven redraw is started in onCreate and onResume and removed in onStop.
 */
package de.obvitix.mobile.android.spedionapp.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.AbstractGetBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.ActionGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.IGetBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.TaskListGetBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AbstractProcessBundleVistor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.IProcessBundleVisitor;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TaskProcessProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.task.Task;
import de.obvitix.mobile.android.spedionapp.model.task.TaskProcessInfo;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.util.ListAdapterHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaskOverviewActivity extends AbstractActionDataServiceClient {

    /**
     * The only "from" key of the adapter: each row map stores its Task under it, the view binder
     * receives it for the task header view, and the click handler reads the task back with it.
     */
    public static final String ITEM_TASK = "ITEM_TASK";
    /**
     * Static list with the single entry TASK, handed out unchanged by getDataTypes to declare
     * which data this client works with.
     */
    private static final List<DataType> dataTypes = new ArrayList<DataType>() {
        {
            add(DataType.TASK);
        }
    };
    private SimpleAdapter adapter = null;
    /**
     * The adapter reads this exact list, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing old rows.
     */
    private final List<Map<String, Task>> taskMapList = new LinkedList<>();
    private LanguageTranslator languageTranslator;
    private Handler updateHandler;
    private final SimpleAdapter.ViewBinder viewBinder = new SimpleAdapter.ViewBinder() {

        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {

            // Only a TaskHeaderView receiving a Task is bound here, with the translator passed
            // along; returning false for anything else lets SimpleAdapter apply its default
            // binding.
            if (view instanceof TaskHeaderView
                    && data instanceof Task) {
                TaskHeaderView header = (TaskHeaderView) view;
                header.setTask((Task) data, languageTranslator);
                return true;
            }

            return false;
        }

    };
    private final IGetBundleVisitor getBundleVisitor = new AbstractGetBundleVistor() {

        @Override
        public void visit(TaskListGetBundle taskListGetBundle) {
            // Failures while rebuilding the list are logged and swallowed, so a bad reply leaves
            // the previous rows on screen.
            try {
                updateTaskList(taskListGetBundle.getTaskList());
            } catch (Exception e) {
                LogEx.e(e);
            }
        }

        @Override
        public void visit(ActionGetBundle actionGetBundle) {
            LogEx.v("Get Action Bundle;");
            processActionGetBundle(actionGetBundle);
        }
    };
    private final IProcessBundleVisitor processBundleVisitor = new AbstractProcessBundleVistor() {

        @Override
        public void visit(TaskProcessProcessBundle taskProcessProcessBundle) {
            try {
                // Only a process result marked UPDATE reloads the list; every other task process
                // info is ignored.
                if (taskProcessProcessBundle.getTask().getTaskProcessInfo() == TaskProcessInfo.UPDATE) {
                    get(new TaskListGetBundle().buildBundle());
                }
            } catch (Exception e) {
                LogEx.e(e);
            }
        }
    };

    private final Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {
            // Forces a redraw of the current rows even when no new data has arrived, then re-posts
            // itself, so it repeats every 1000 ms until stopGuiUpdate removes it.
            adapter.notifyDataSetChanged();
            updateHandler.postDelayed(this, 1000L);
        }
    };

    private void initListView() {
        // The adapter must exist before the click listener below runs, because the listener reads
        // rows back through adapter.getItem.
        adapter = new SimpleAdapter(this,
                taskMapList,
                R.layout.layout_task_header,
                new String[]{ITEM_TASK},
                new int[]{R.id.task_header});
        adapter.setViewBinder(viewBinder);

        ListAdapterHelper.getListView(this).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This cast holds because every row is built by createItem, which creates a
                // HashMap.
                @SuppressWarnings("unchecked")
                HashMap<String, Task> item = (HashMap<String, Task>) adapter.getItem(position);

                Intent taskIntent = new Intent();
                // The task goes out under the extra key "Task", the same key the reminder subclass
                // reads with getSerializableExtra.
                taskIntent.putExtra("Task", (Serializable) item.get(ITEM_TASK));
                startActivity(TaskDetailsActivity.class, taskIntent);
            }
        });
        ListAdapterHelper.setListAdapter(this, adapter);

    }

    private void startGuiUpdate() {
        // The first redraw comes one second after the call, not immediately.
        updateHandler.postDelayed(updateRunnable, 1000L);
    }

    private void stopGuiUpdate() {
        updateHandler.removeCallbacks(updateRunnable);
    }

    /**
     * For a task T this returns the one-entry map {ITEM_TASK -> T}, the row shape the adapter
     * expects.
     */
    public Map<String, Task> createItem(Task task) {
        Map<String, Task> item = new HashMap<>();
        item.put(ITEM_TASK, task);
        return item;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_task_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_overview_activity);
        languageTranslator = new LanguageTranslator(this);
        initListView();
        // The handler is bound to the thread running onCreate, and it has to exist before
        // startGuiUpdate posts to it.
        updateHandler = new Handler();
        startGuiUpdate();
    }

    @Override
    public void onDataServiceConnected() {
        get(new TaskListGetBundle().buildBundle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        get(new TaskListGetBundle().buildBundle());
        this.startGuiUpdate();
    }

    @Override
    protected void onStop() {
        // The redraw is stopped while the activity is not visible and started again in onResume.
        this.stopGuiUpdate();
        super.onStop();
    }

    protected void updateTaskList(ArrayList<Task> taskList) {
        LogEx.v("Update Task List " + taskList.size());

        // Example: a reply of three tasks, one of them a background task, leaves two rows; an
        // empty reply leaves an empty list.
        this.taskMapList.clear();
        for (Task task : taskList) {
            if (!task.isBackgroundTask()) {
                this.taskMapList.add(this.createItem(task));
            }
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    @Override
    public IGetBundleVisitor getGetBundleVisitor() {
        return this.getBundleVisitor;
    }

    @Override
    public IProcessBundleVisitor getGetProcessVisitor() {
        return this.processBundleVisitor;
    }

}

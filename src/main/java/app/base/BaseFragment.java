/*
 * Gives fragments shared helpers for status spinners and labels, view text and empty states,
 * analytics events, permission-gated actions, fragment transactions, toasts and snackbars, and
 * keyed background jobs. A job passed to startTask runs its execute in an AsyncTask. Its result or
 * thrown exception returns on the main thread to onSuccess or onError, after which the key is
 * freed and the loading indicator hidden. Progress appears on the view named by viewId or, failing
 * that, in a shared wait dialog. onStart relies on the view models built in onViewCreated, and
 * onDetach cancels running tasks.
 */
package app.base;

import viewmodel.AppViewModel;

import com.br.lanvelia.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.viewmodel.DataViewModel;
import app.factory.DataFactoryProvider;
import factory.RepositoryProvider;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PermissionChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment base com métodos comuns para todos os fragments
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Maps each task key to its live BackgroundTask. While a key is present, a second start under
     * that key is ignored until the task delivers its result, is cancelled, or cancelAllTasks
     * clears the map.
     */
    private final Map runningTasks = new HashMap();

    /**
     * Carries the job's return value or the exception it threw from the worker thread to the main
     * thread; when error is set, value is not used.
     */
    private class TaskResult {
        private Object value;
        private Exception error;
    }

    /**
     * Wraps one BackgroundJob. onPreExecute shows progress, doInBackground calls execute, and then
     * onPostExecute or onCancelled reports back and removes the key.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, TaskResult> {

        private final String taskKey;
        private final BackgroundJob job;
        /**
         * View toggled as the loading indicator; 0, or an id not found in the view, makes
         * showTaskProgress fall back to the wait dialog.
         */
        private final int viewId;

        private BackgroundTask(String taskKey, final BackgroundJob job, int viewId) {
            super();
            this.taskKey = taskKey;
            this.job = job;
            this.viewId = viewId;
        }

        @Override
        protected void onPreExecute() {
            showTaskProgress(this, viewId);
        }

        /**
         * Catches any Exception from execute so that it reaches onError on the main thread instead
         * of ending the worker.
         */
        protected TaskResult runInBackground(final Void... params) {
            final TaskResult result = new TaskResult();

            try {
                result.value = job.execute();
            } catch (Exception e) {
                result.error = e;
            }

            return result;
        }

        /**
         * A null result calls neither callback. The finally block still frees the key and hides
         * the indicator, so an exception thrown by onSuccess or onError cannot leave the key
         * locked.
         */
        protected void deliverResult(TaskResult result) {
            try {
                if (null != result) {
                    if (null != result.error) {
                        job.onError(result.error);
                    } else {
                        job.onSuccess(result.value);
                    }
                }
            } finally {
                getTasks(BaseFragment.this).remove(taskKey);
                hideLoadingFromTask(BaseFragment.this, viewId);
            }
        }

        @Override
        protected TaskResult doInBackground(final Void... params) {
            return runInBackground(params);
        }

        /**
         * Once a task is cancelled, AsyncTask calls this instead of onPostExecute, so
         * deliverResult and its hiding of the indicator are skipped; the job only receives the
         * key.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            getTasks(BaseFragment.this).remove(taskKey);
            job.onTaskCancelled(taskKey);
        }

        @Override
        protected void onPostExecute(TaskResult result) {
            deliverResult(result);
        }
    }

    /**
     * When true, onStart checks appViewModel.shouldSync and may start a sync; subclasses set it
     * false to skip that check.
     */
    protected boolean autoCheckOnStart = true;

    protected AppViewModel appViewModel;
    protected FirebaseAnalytics analytics;
    private DataViewModel dataViewModel;
    /**
     * Created lazily by showDefaultProgress. dismissProgressDialog hides it but keeps the
     * instance, so later calls reuse it.
     */
    public ProgressDialog loadingDialog;
    /**
     * Non-null only while a task's wait dialog exists. hideLoadingView and the dialog's cancel
     * listener reset it to null, so the next task creates a fresh dialog.
     */
    private ProgressDialog waitDialog;


    protected void showToast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the spinner with three localized labels in the order available, scheduled, finished;
     * getSelectedStatus maps them back by comparing text.
     */
    protected void populateStatusSpinner(Spinner s) {
        String[] statusArray = {
                getString(R.string.disponivel),
                getString(R.string.agendada),
                getString(R.string.Finalizada)
        };

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_item,
                statusArray
        );
        statusAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        s.setAdapter(statusAdapter);
    }

    /**
     * Needs a selected item. Text that matches none of the three labels returns 0L.
     */
    protected Long getSelectedStatus(Spinner s) {
        String selectedStatus = s.getSelectedItem().toString();
        Long statusId = 0L;

        // Compare the selected status string with the localized strings
        if (selectedStatus.equals(getString(R.string.disponivel))) {
            statusId = AppConstants.STATUS_AVAILABLE;
        }
        // The checks are separate ifs, so if two labels resolved to the same text, the later match
        // would decide the id.
        if (selectedStatus.equals(getString(R.string.agendada))) {
            statusId = AppConstants.STATUS_SCHEDULED;
        }
        if (selectedStatus.equals(getString(R.string.Finalizada))) {
            statusId = AppConstants.STATUS_FINISHED;
        }

        return statusId;
    }

    public AppCompatActivity getAppCompatActivity() {
        // Returns null when the fragment is detached, and the cast fails if the host is not an
        // AppCompatActivity.
        return ((AppCompatActivity) getActivity());
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this, ...), so the same instance is
     * returned across configuration changes of this fragment.
     */
    protected AppViewModel createViewModel() {
        AppViewModel.AppViewModelFactory factory = RepositoryProvider.provideAppViewModelFactory(requireContext());
        return new ViewModelProvider(this, factory).get(AppViewModel.class);
    }

    /**
     * Reads the primary locale of the current resource configuration, so a Portuguese
     * configuration returns "pt".
     */
    public String getLanguageCode() {
        return requireContext().getResources().getConfiguration().locale.getLanguage();
    }

    public String getCountryName() {
        return requireContext().getResources().getConfiguration().locale.getDisplayCountry();
    }

    /**
     * Covers seven status constants, more than the three the spinner offers. An id matching none
     * of them, such as 42, is returned as the text "42".
     */
    protected String getStatusLabel(long statusId) {
        int labelRes;

        if (statusId == AppConstants.STATUS_AVAILABLE) {
            labelRes = R.string.disponivel;
        } else if (statusId == AppConstants.STATUS_DONE) {
            labelRes = R.string.realizada;
        } else if (statusId == AppConstants.STATUS_SCHEDULED) {
            labelRes = R.string.agendada;
        } else if (statusId == AppConstants.STATUS_LATE) {
            labelRes = R.string.atrasada;
        } else if (statusId == AppConstants.STATUS_OVERDUE) {
            labelRes = R.string.em_atraso;
        } else if (statusId == AppConstants.STATUS_CANCELED) {
            labelRes = R.string.cancelada;
        } else if (statusId == AppConstants.STATUS_FINISHED) {
            labelRes = R.string.Finalizada;
        } else {
            return String.valueOf(statusId); // fallback para ID numérico
        }

        return getString(labelRes);
    }



    /**
     * Does nothing when the fragment has no view or the id is absent, so it can be called before
     * the view exists without failing.
     */
    protected void setTextViewText(int viewId, String text) {
        View v = getView();
        if (v != null) {
            TextView tv = v.findViewById(viewId);
            if (tv != null) {
                tv.setText(text);
            }
        }
    }

    /**
     * Returns null in the same two cases that make setTextViewText do nothing, so callers must
     * handle null.
     */
    protected String getTextViewText(int viewId) {
        View v = getView();
        if (v != null) {
            TextView tv = v.findViewById(viewId);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return null;
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Without a signed-in user, the event is logged with an empty bundle and no user id is set.
     * Country comes from the device default locale, not the resource configuration used by
     * getCountryName. analytics is only assigned in onViewCreated.
     */
    protected void logPurchaseEvent(String eventName, String orderId, String productId, String purchaseTime, String isFreeTrial) {
        Bundle bundle = new Bundle();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        Locale locale = Locale.getDefault();

        if(user != null){
            bundle.putString("order_id", orderId);
            bundle.putString("product_id", productId);
            bundle.putString("purchase_time", purchaseTime);
            bundle.putString("is_free_trial", isFreeTrial);
            bundle.putString("email", user.getEmail());
            bundle.putString("pais", locale.getCountry());

            analytics.setUserId(user.getEmail());
        }

        analytics.logEvent(eventName, bundle);
    }

    /**
     * Sends the same user and country fields as logPurchaseEvent but no purchase data.
     */
    protected void logUserEvent(String eventName) {
        Bundle bundle = new Bundle();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        Locale locale = Locale.getDefault();

        if(user != null){
            bundle.putString("email", user.getEmail());
            bundle.putString("pais", locale.getCountry());

            analytics.setUserId(user.getEmail());
        }

        analytics.logEvent(eventName, bundle);
    }




    /**
     * Goes through the parent fragment manager and skips null or unattached fragments. The commit
     * is applied asynchronously.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * Runs the action at once when every camera permission is already held. Otherwise an
     * explanatory dialog is shown, and confirming it passes the action on to PermissionChecker
     * together with the permission request.
     */
    protected void runWithCameraPermission(final Runnable action) {
        String[] perms = AppConstants.cameraPermissions;
        if (PermissionChecker.hasPermissions(requireActivity(), perms)) {
            action.run();
        } else {
            DialogUtils.showStyledDialog(requireActivity(), getString(R.string.permissao_requisitada), getString(R.string.precisamos_permissao_camera), () -> requestCameraPermission(action), true);
        }
    }

    private void requestCameraPermission(final Runnable action) {
        requestPermissions(action, AppConstants.cameraPermissions);
    }

    protected void runWithContactsPermission(final Runnable action) {
        String[] perms = AppConstants.contactsPermissions;
        if (PermissionChecker.hasPermissions(requireActivity(), perms)) {
            action.run();
        } else {
            DialogUtils.showStyledDialog(requireActivity(), getString(R.string.permissao_requisitada), getString(R.string.precisamos_permissao_contatos), () -> requestContactsPermission(action), true);
        }
    }

    /**
     * requireView throws when there is no view. If the list is null or any of tvMessage, ivIcon or
     * ivAction is missing from the layout, nothing changes.
     */
    protected void showEmptyState(List list, int iconRes, String msg) {
        TextView tvMessage = requireView().findViewById(R.id.tvMessage);
        ImageView ivIcon = requireView().findViewById(R.id.ivIcon);
        Button ivAction = requireView().findViewById(R.id.ivAction);


        if (list != null && tvMessage != null && ivIcon != null && ivAction != null) {
            if (list.isEmpty()) {

                tvMessage.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);

                // Só mostra o botão se for a falha geral de conexão
                if (iconRes == R.drawable.error_icon) {
                    ivAction.setVisibility(View.VISIBLE);
                } else {
                    ivAction.setVisibility(View.GONE);
                }

                // Define o ícone
                ivIcon.setImageResource(iconRes);

                // Trata a mensagem
                if (msg != null) {
                    // Marker strings are swapped for localized text. If both markers appear, the
                    // unknown-error text wins because it is checked second. A null msg leaves the
                    // previous text in place.
                    if (msg.contains("ERRO_CONEXAO")) {
                        msg = requireContext().getString(R.string.sem_conexao_simples);
                    }
                    if (msg.contains("ERRO_DESCONHECIDO")) {
                        msg = requireContext().getString(R.string.message_failed_load);
                    }
                    tvMessage.setText(msg);
                }
            } else {
                ivAction.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
            }

            // The restart listener is set on every call, even while the button is hidden.
            ivAction.setOnClickListener(this::restartApp);
        }
    }

    /**
     * Builds the intent for the current activity class before finishing every activity in the task
     * affinity, then starts that class again.
     */
    private void restartApp(View v) {
        Intent i = new Intent(requireContext(), requireActivity().getClass());
        requireActivity().finishAffinity(); // Fecha a atual e outras da mesma stack
        startActivity(i);
    }

    private void requestContactsPermission(final Runnable action) {
        requestPermissions(action, AppConstants.contactsPermissions);
    }

    /**
     * Subclasses can call this to gate an action on permission sets other than camera or contacts.
     */
    protected void requestPermissions(final Runnable action, final String[] perms) {
        PermissionChecker.requestPermissions(requireContext(), requireActivity(), perms, action);
    }

    /**
     * Replaces whatever occupies containerId. As with any commit, it throws if the fragment
     * manager's state has already been saved.
     */
    public void replaceFragment(Fragment fragment, int containerId) {
        getFragmentManager()
                .beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * Returns the host activity, so toasts and dialogs built here get an activity context, and
     * null when the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * A viewId of 0 means progress is shown in the wait dialog.
     */
    public void startTask(final String taskKey, final BackgroundJob job) {
        startTaskWithViewId(taskKey, job, 0);
    }

    /**
     * Requires a created view. If the key is already running, the call is ignored and its job
     * dropped, so calling startTask("load", a) and then startTask("load", b) before a finishes
     * runs only a.
     */
    public void startTaskWithViewId(String taskKey, BackgroundJob job, int viewId) {
        if (getView() == null) {
            throw new RuntimeException(
                    "Somente pode iniciar a task se a view do fragment foi criada.\nChame o startTask depois do onCreateView");
        }

        BackgroundTask existingTask = (BackgroundTask) this.runningTasks.get(taskKey);
        if (null == existingTask) {
            BackgroundTask task = new BackgroundTask(taskKey, job, viewId);
            this.runningTasks.put(taskKey, task);
            // Plain execute() uses AsyncTask's serial executor, so tasks with different keys still
            // run one after another.
            task.execute();
        }
    }

    /**
     * Static accessor that lets the inner task reach the map.
     */
    static Map getTasks(BaseFragment baseFragment) {
        return baseFragment.runningTasks;
    }

    /**
     * Cancels with interruption; the task's onCancelled then removes its key and notifies the job.
     */
    private static void cancelTaskOnDismiss(BackgroundTask task, DialogInterface dialog) {
        task.cancel(true);
    }

    /**
     * Replaces the process-wide StrictMode VM policy with one that enables no checks.
     */
    public void disableVmPolicy(){
        StrictMode.setVmPolicy(
                new StrictMode.VmPolicy.Builder()
                        .build()
        );
    }

    protected void showToastResId(final int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(final String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }


    /**
     * A null action only dismisses the snackbar.
     */
    private static void runOnAction(Runnable action, View v) {
        if (null != action)action.run();
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar until OK is tapped or another snackbar replaces it. The
     * icon is drawn at the start of the text, followed by 20 pixels of padding.
     */
    protected void showSnackbar(View rootView, String message, int iconRes, Runnable action) {
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", v -> runOnAction(action, v));

        TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        tv.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        tv.setCompoundDrawablePadding(20);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        snackbar.show();
    }

    /**
     * Static bridge used by BackgroundTask to hide its indicator.
     */
    static void hideLoadingFromTask(BaseFragment baseFragment, int viewId) {
        baseFragment.hideLoadingView(viewId);
    }

    /**
     * Mirrors showTaskProgress. A positive viewId whose view exists stops the refresh or hides
     * that view and returns; otherwise the wait dialog is dismissed. A task with a usable view
     * therefore never touches the dialog.
     */
    private void hideLoadingView(int viewId) {
        if (0 < viewId && null != getView()) {
            View v = getView().findViewById(viewId);
            if (null != v) {

                if (v instanceof SwipeRefreshLayout) {
                    ((SwipeRefreshLayout) v).setRefreshing(false);
                } else {
                    v.setVisibility(View.GONE);
                }
                return;
            }
        }
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    protected void showToastLong(final String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    protected void showToastShort(final String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void setProgressVisible(ProgressBar progressBar, boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A positive viewId that resolves to a view turns refreshing on, only if it is not already
     * refreshing, or makes the view visible. Any other case falls through to the wait dialog.
     */
    protected void showTaskProgress(BackgroundTask task,int viewId) {
        if (0 < viewId && null != getView()) {
            View v = getView().findViewById(viewId);
            if (null != v) {
                if (v instanceof SwipeRefreshLayout) {
                    SwipeRefreshLayout swipe = (SwipeRefreshLayout) v;
                    if (!swipe.isRefreshing()) {
                        ((SwipeRefreshLayout) v).setRefreshing(true);
                    }
                }
                else {
                    v.setVisibility(View.VISIBLE);
                }
                return;
            }

        }
        // The wait dialog is shared by the tasks shown without a usable view while it is up.
        // Cancelling it cancels only the task that created it.
        if (null == waitDialog) {
            waitDialog = ProgressDialog.show(getActivity(), "Aguarde", "Por favor aguarde...");
            waitDialog.setCancelable(true);
            waitDialog.setOnCancelListener(dialog -> {
                waitDialog = null;
                cancelTaskOnDismiss(task, dialog);
            });
        }
    }

    /**
     * Called from onDetach. Each task in RUNNING state is cancelled and the wait dialog dismissed.
     * Clearing the map afterwards frees every key, including those of tasks that were not
     * cancelled.
     */
    private void cancelAllTasks(){
        if (null != this.runningTasks) {
            BackgroundTask task;
            for (Object key : this.runningTasks.keySet()) {
                task = (BackgroundTask) this.runningTasks.get(key);
                if ((null != task) && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
                    task.cancel(true);
                    hideLoadingView(0);
                }
            }
            this.runningTasks.clear();
        }
    }

    /**
     * Writes "-" only for null or empty values; callers must set a non-empty value themselves.
     */
    protected void showPlaceholderIfEmpty(String value, int viewId) {
        if (value == null || value.isEmpty()) {
            setTextViewText(viewId, "-");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        cancelAllTasks();
    }

    /**
     * appViewModel and dataViewModel are created in onViewCreated, so this sync check needs the
     * view to have been created first.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (autoCheckOnStart) {
            if (appViewModel.shouldSync()) {
                showToastResId(R.string.synchronizing);
                // The sync is started twice, once through the view model and once through
                // AppUtils.requestSync.
                dataViewModel.sync(requireContext());
                AppUtils.requestSync(requireContext());
            }
        }
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appViewModel = createViewModel();
        analytics = FirebaseAnalytics.getInstance(requireContext());
        DataViewModel.DataViewModelFactory dataViewModelFactory = DataFactoryProvider.provideFactory();
        dataViewModel = new ViewModelProvider(this, dataViewModelFactory).get(DataViewModel.class);

    }





    /**
     * T ties execute's return type to onSuccess. execute runs on the worker thread; onError,
     * onSuccess and onTaskCancelled run on the main thread.
     */
    public interface BackgroundJob<T> {
        T execute();

        void onError(Exception e);

        void onSuccess(T obj);

        void onTaskCancelled(String taskKey);
    }

    /**
     * Creates the dialog once and sets its message then; later calls only show the same instance
     * again.
     */
    public void showDefaultProgress() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setMessage(getContext().getResources().getString(R.string.please_wait));
            loadingDialog.setIndeterminate(true);
        }
        loadingDialog.show();
    }

    /**
     * Job that logs a share event, applies disableVmPolicy and opens a share chooser, all inside
     * execute; its callbacks do nothing.
     */
    public class ShareTask implements BaseFragment.BackgroundJob {

        String email, subject, text, imageLink;

        public ShareTask(String email, String subject, String text, String imageLink) {
            this.email = email;
            this.subject = subject;
            this.text = text;
            this.imageLink = imageLink;
        }

        @Override
        public Object execute() {
            logUserEvent("share_registros");

            disableVmPolicy();
            startActivity(Intent.createChooser(createShareIntentFor(BaseFragment.this, imageLink, text, email, subject), BaseFragment.this.getResources().getString(R.string.share_via)));

            return null;
        }

        @Override
        public void onError(Exception e) {

        }

        @Override
        public void onSuccess(Object result) {

        }

        @Override
        public void onTaskCancelled(String taskKey) {

        }

    }

    /**
     * Builds a plain-text ACTION_SEND intent. Text "Hi" with link "L" becomes "Hi\n\n Image Link:
     * \n\nL".
     */
    static Intent createShareIntentFor(BaseFragment fragment,  String imageLink, String text, String email, String subject) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text + "\n\n Image Link: \n\n" + imageLink);
        return shareIntent;

    }

    /**
     * ACTION_SENDTO with a mailto: URI keeps the chooser to email apps; the subject and the
     * chooser title come from string resources.
     */
    public static void sendSupportEmail(Activity c) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.helloTextDispatcher));
        c.startActivity(Intent.createChooser(intent, c.getString(R.string.send_email_using)));
    }



}

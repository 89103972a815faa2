/*
 * Loads page 1 when the activity is created and again whenever OneSignalNotificationManager
 * reports a push. Pages are fetched through one call field, and isLoading, hasMorePages and
 * currentPage are shared between the callbacks and the adapter. When the adapter binds the
 * trailing progress row, it asks for currentPage + 1, and the reply is appended or, for page 1,
 * replaces the list. Each outcome ends in setNotificationList, which refreshes the rows and the
 * empty message. The push callback is registered in onActivityCreated and removed in
 * onDestroyView.
 */
package com.ralvania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvania.R;
import com.ralvania.activities.MainActivity;
import com.ralvania.interfaces.OneSignalNotificationManager;
import com.ralvania.interfaces.OneSignalNotificationReceiver;
import com.ralvania.utils.Alert;
import com.ralvania.utils.DateUtil;
import com.ralvania.utils.DividerDecoration;
import com.ralvania.utils.ImageUtil;
import com.ralvania.utils.KeyUtil;
import com.ralvania.utils.Methods;
import com.ralvania.utils.ProgressHolder;
import com.ralvania.utils.ToastUtil;
import com.ralvania.utils.Validation;
import com.ralvania.webservices.ApiError;
import com.ralvania.webservices.ApiParam;
import com.ralvania.webservices.ErrorUtil;
import com.ralvania.webservices.WebApiClient;
import com.ralvania.webservices.models.Notification;
import com.ralvania.webservices.response.NotificationListResponse;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notifications tab: lists the user's notifications page by page and reloads them when a push
 * notification arrives.
 */
public class NotificationFragment extends BaseFragment implements OneSignalNotificationReceiver {

    TextView tv_title;
    RecyclerView rv_notifications;
    TextView tv_no_data;

    /**
     * Shared with the adapter, which renders it directly, so changes must be followed by
     * notifyDataSetChanged.
     */
    List<Notification> notificationList = new ArrayList<>();
    NotificationAdapter notificationAdapter;

    /**
     * Holds the only running page request, so a new request can cancel the previous one.
     */
    Call<NotificationListResponse> notificationListResponseCall;

    /**
     * Last page added to the list; 0 before the first reply.
     */
    int currentPage = 0;
    /**
     * Set while a request runs, so binding the progress row does not start a second page request.
     */
    boolean isLoading = false;
    /**
     * True while the last page was full, so another page may follow; the progress row is shown
     * at the end only then.
     */
    boolean hasMorePages = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title = view.findViewById(R.id.tv_title);
        rv_notifications = view.findViewById(R.id.rv_notifications);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        setHeader();

        rv_notifications.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The 8 dp gap is converted to pixels for the divider.
        rv_notifications.addItemDecoration(new DividerDecoration((int) Methods.convertDpToPixel(8, mActivity)));
        notificationAdapter = new NotificationAdapter();
        rv_notifications.setAdapter(notificationAdapter);
    }

    /**
     * A tab root, so the header has no back arrow.
     */
    private void setHeader() {
        tv_title.setText(mResources.getString(R.string.notifications));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removed again in onDestroyView, so pushes arriving after the view is gone do not touch
        // it.
        OneSignalNotificationManager.addCallBack(this);
        notificationListApi(1);
    }

    @Override
    public void onNotificationReceived() {
        // The new notification is on page 1, so the list starts over from there.
        notificationListApi(1);
    }

    /**
     * notification list api; page 1 replaces the list, later pages are appended
     */
    private void notificationListApi(final int page) {
        // A reload from page 1 replaces a page call still running.
        if (notificationListResponseCall != null) {
            // Cancels the current request, and the callbacks then skip it by checking isCanceled.
            notificationListResponseCall.cancel();
        }
        isLoading = true;

        HashMap<String, String> hashMap = ApiParam.getHashMap();
        hashMap.put(ApiParam.PAGE, String.valueOf(page));
        hashMap.put(ApiParam.PER_PAGE, ApiParam.PER_PAGE_VALUE);

        notificationListResponseCall = WebApiClient.getWebApi().notificationListApi(hashMap);
        notificationListResponseCall.enqueue(new Callback<NotificationListResponse>() {
            @Override
            public void onResponse(Call<NotificationListResponse> call, Response<NotificationListResponse> response) {
                // A cancelled call is ignored, so an older page cannot overwrite the list after a
                // reload.
                if (!call.isCanceled()) {
                    isLoading = false;
                    // Any failure ends paging, so the progress row goes away instead of
                    // asking for the same page again and again.
                    hasMorePages = false;

                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().getMeta() != null && response.body().getMeta().getStatus() == ApiParam.API_SUCCESS_STATUS) {
                            // A missing list is treated as empty, so the page still ends paging
                            // and updates the view.
                            List<Notification> pageList = response.body().getNotificationList();
                            if (pageList == null) {
                                pageList = new ArrayList<>();
                            }
                            // Page 1 replaces the list, as on first load or after a push, while
                            // later pages are appended.
                            if (page == 1) {
                                notificationList.clear();
                            }
                            notificationList.addAll(pageList);
                            // For example, with a page size of 10, a reply of 10 rows keeps the
                            // progress row and one of 7 removes it.
                            currentPage = page;
                            // A full page means the server may have more; a short one is the
                            // last.
                            hasMorePages = pageList.size() == Integer.parseInt(ApiParam.PER_PAGE_VALUE);
                        } else {
                            // The server's meta message is preferred, falling back to the HTTP
                            // message when there is no meta block.
                            ToastUtil.showToast(response.body().getMeta() != null ? response.body().getMeta().getMessage() : response.message());
                        }
                    } else {
                        // A non-2xx reply or an empty body is parsed by ErrorUtil for a message to
                        // show.
                        ApiError apiError = ErrorUtil.parseError(response);
                        ToastUtil.showToast(apiError.getMessage());
                    }

                    // Runs on every outcome, so the empty message also appears after a failed
                    // first load.
                    setNotificationList();
                }
            }

            @Override
            public void onFailure(Call<NotificationListResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    isLoading = false;
                    hasMorePages = false;
                    // onFailure also clears paging, so the progress row is removed instead of
                    // retrying.
                    ErrorUtil.setExceptionMessage(mActivity, t);
                    setNotificationList();
                }
            }
        });
    }

    private void setNotificationList() {
        // Item count depends on hasMorePages as well as the list, so the whole set is refreshed.
        notificationAdapter.notifyDataSetChanged();

        if (notificationList.isEmpty()) {
            tv_no_data.setText(mResources.getString(R.string.no_notifications_found));
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OneSignalNotificationManager.removeCallBack(this);
        // Stops a running request so its callback cannot reach views that no longer exist.
        if (notificationListResponseCall != null && !notificationListResponseCall.isCanceled()) {
            notificationListResponseCall.cancel();
        }
    }

    /**
     * Renders one row per notification, plus one progress row at the end while more pages may
     * follow.
     */
    class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Only the extra row sits at index size; for example, with 10 items and more pages,
            // position 10 is the progress row.
            return position == notificationList.size() ? KeyUtil.LOAD_MORE : KeyUtil.OTHER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == KeyUtil.LOAD_MORE) {
                return new ProgressHolder(inflater.inflate(R.layout.row_progress, parent, false));
            }
            return new ViewHolder(inflater.inflate(R.layout.row_notification, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ProgressHolder) {
                // The progress row is the last row, so reaching it asks for the next page.
                if (!isLoading && hasMorePages) {
                    // Binding this row is what triggers paging; the isLoading check prevents a
                    // duplicate request while the row is rebound.
                    notificationListApi(currentPage + 1);
                }
                return;
            }

            // The adapter position is read at bind time and always falls within the list here,
            // because the progress row returned above.
            final Notification notification = notificationList.get(holder.getAdapterPosition());
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tv_message.setText(notification.getMessage());
            // Visibility is set in both branches so a recycled row never shows an earlier row's
            // image.
            if (Validation.isRequiredField(notification.getImage())) {
                viewHolder.sdv_image.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(notification.getImage(), viewHolder.sdv_image);
            } else {
                viewHolder.sdv_image.setVisibility(View.GONE);
            }
            // createdAt is parsed with the server date format and shown as elapsed time.
            viewHolder.tv_time.setText(DateUtil.getTimeAgo(DateUtil.DATE_FORMAT_SERVER, notification.getCreatedAt()));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires this fragment to be hosted by MainActivity.
                    Alert.showNotificationAlert((MainActivity) mActivity, notification);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One more row for the progress row while another page may follow.
            return notificationList.size() + (hasMorePages && !notificationList.isEmpty() ? 1 : 0);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView sdv_image;
            TextView tv_message;
            TextView tv_time;

            /**
             * The views are looked up once per holder and reused on each bind.
             */
            ViewHolder(View itemView) {
                super(itemView);
                sdv_image = itemView.findViewById(R.id.sdv_image);
                tv_message = itemView.findViewById(R.id.tv_message);
                tv_time = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}

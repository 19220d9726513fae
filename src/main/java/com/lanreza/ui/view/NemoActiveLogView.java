/*
 * A screen view that lists active-log entries; tapping a real entry sends an analytics click and
 * asks the presenter to open a share card for it. Mortar injects the presenter and logger in the
 * constructor, and onFinishInflate binds the list view and hands the view to the presenter.
 * initViews posts its work to the view's message queue, so the adapter and click listener are set
 * on the UI thread after the current pass. A null or empty history becomes a single "no data" row
 * that ignores taps.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.bdilogger.BDILogs;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog.ActiveLogData;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.util.StringUtil;
import com.lanreza.ui.screen.NemoActiveLogScreen;
import com.lanreza.util.AnalysisDataUtil;
import com.valdato.ui.misc.BetterViewAnimator;
import com.valdato.ui.misc.BindableAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

import mortar.Mortar;

public class NemoActiveLogView extends BetterViewAnimator {

    @InjectView(R.id.poke_history_list)
    ListView mActiveLogList;

    @Inject
    NemoActiveLogScreen.Presenter mPresenter;

    @Inject
    BDILogs mBDILogs;
    /**
     * Rows are built fresh in getItem, which wraps each ActiveLogData with a context for the row
     * view.
     */
    private static class ActiveLogAdapter extends BindableAdapter<Object> {

        private boolean haveData = false;
        private ArrayList<ActiveLogData> mActiveLog;

        private ActiveLogAdapter(Context context, ArrayList<ActiveLogData> pokeHistory) {
            super(context);
            // A null or empty history gives one placeholder row, so getCount is 1, and haveData
            // false makes the click handler ignore it.
            if (pokeHistory == null || pokeHistory.size() == 0) {
                mActiveLog = new ArrayList<ActiveLogData>();
                mActiveLog.add(new ActiveLogData(context.getString(R.string.no_data)));
                haveData = false;
            } else {
                // Uses the caller's list itself; click positions index straight into it.
                mActiveLog = pokeHistory;
                haveData = true;
            }
        }

        @Override
        public Object getItem(int position) {
            // Builds a new ActiveLogItem on each call instead of caching one.
            return new ActiveLogItemView.ActiveLogItem(getContext(), mActiveLog.get(position));
        }

        @Override
        public int getCount() {
            return mActiveLog.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * All rows share one layout, so there is a single view type.
         */
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View newView(LayoutInflater inflater, int position, ViewGroup container) {
            return inflater.inflate(R.layout.nemo_active_log_item, container, false);
        }

        /**
         * Casts to ActiveLogItemView, so the root of the row layout must be that view type.
         */
        @Override
        public void bindView(Object item, int position, View view) {
            ((ActiveLogItemView) view).bindTo(item);
        }

        public ArrayList<ActiveLogData> getItemList() {
            return mActiveLog;
        }

        public boolean haveData() {
            return haveData;
        }
    }

    public NemoActiveLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection happens here so that mPresenter is already set when onFinishInflate uses it.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list has to be bound before the presenter gets the view, since initViews writes to
        // mActiveLogList.
        ButterKnife.inject(this);
        mPresenter.takeView(this);

    }

    public void initViews(final ArrayList<ActiveLogData> pokeHistory) {
        // The runnable runs later on the UI thread, after whatever called initViews has returned.
        post(new Runnable() {
            @Override
            public void run() {

                ActiveLogAdapter adapter = new ActiveLogAdapter(getContext(), pokeHistory);
                mActiveLogList.setAdapter(adapter);
                mActiveLogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the adapter from the list rather than the captured local, so it is
                        // whichever adapter the list holds at tap time.
                        ActiveLogAdapter adapter = (ActiveLogAdapter) parent.getAdapter();

                        if (adapter.haveData()) {

                            // The tapped position indexes the data list directly, matching the
                            // adapter's own getItem.
                            ActiveLogData data = adapter.getItemList().get(position);

                            int type = data.activeLogType;
                            Context context = view.getContext();
                            if (context != null) {
                                String headline;
                                String badge;
                                String date;
                                // SocialEventType.get maps the stored int to an event type; types
                                // not listed here do nothing on tap.
                                switch (SocialEventType.get(type)) {
                                    case NEW_RECORD:
                                        /* BDI */
                                        mBDILogs.sendActionEventLog("Click","BDI_FunFit_NemoActiveLogScreen","ShareNewRecord",null);
                                        // The headline comes from a string resource formatted with
                                        // the mode's name, and the badge shows the entry's value.
                                        headline = getResources()
                                                .getString(R.string.break_record_message,
                                                        data.mode.toString());
                                        badge = data.value;
                                        date = AnalysisDataUtil.getNemoSimpleDateFormat().format(
                                                data.timeStamp);
                                        NemoActiveLogView.this.mPresenter.openShareCard(
                                                SocialEventType.NEW_RECORD, headline, badge,
                                                data.step, data.distance,
                                                date);

                                        break;
                                    case TODAY_GOALED:
                                        mBDILogs.sendActionEventLog("Click","BDI_FunFit_NemoActiveLogScreen","ShareReachGoal",null);
                                        headline = getResources()
                                                .getString(R.string.reach_goal_message,
                                                        data.mode.toString());
                                        badge = data.value;
                                        date = AnalysisDataUtil.getNemoSimpleDateFormat().format(
                                                data.timeStamp);
                                        NemoActiveLogView.this.mPresenter.openShareCard(
                                                SocialEventType.TODAY_GOALED, headline, badge,
                                                data.step, data.distance,
                                                date);

                                        break;
                                    // WIN and CHAMPION build the same kind of card; the inner
                                    // switch only picks the analytics label.
                                    case WIN:
                                    case CHAMPION:
                                        switch (SocialEventType.get(type)) {
                                        case WIN:
                                            mBDILogs.sendActionEventLog("Click","BDI_FunFit_NemoActiveLogScreen","ShareWin",null);
                                            break;

                                        case CHAMPION:
                                            mBDILogs.sendActionEventLog("Click","BDI_FunFit_NemoActiveLogScreen","ShareChampion",null);
                                            break;
                                        default:
                                            break;
                                        }
                                        headline = StringUtil.getSocialEventMessage(getContext(), data.value, SocialEventType.get(type));
                                        // The badge is the rank number followed by whatever suffix
                                        // getOrderStringByRank returns for it.
                                        badge = data.rank + StringUtil.getOrderStringByRank(context, data.rank);
                                        date = AnalysisDataUtil.getNemoSimpleDateFormat().format(
                                                data.timeStamp);
                                        // The card opens with SocialEventType.WIN for both cases;
                                        // only the headline, built above, uses the actual type.
                                        NemoActiveLogView.this.mPresenter.openShareCard(SocialEventType.WIN, headline, badge, data.step, data.distance, date);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }
                    }

                });

            }
        });
    }

    /**
     * Gives callers the injected presenter; it is null until Mortar injection has run in the
     * constructor.
     */
    public NemoActiveLogScreen.Presenter getPresenter() {
        return this.mPresenter;
    }

}

/*
 * Shows one activity-log entry as a list row. ActiveLogItem turns the raw log data into display
 * text once, when it is constructed. bindTo then writes that text, a formatted date and time, and
 * the share icon's visibility into the child views. The child views are bound only in
 * onFinishInflate, so bindTo must not run before the layout is inflated.
 */
package com.lanreza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.aiqidi.nemo.R;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.data.util.StringUtil;
import com.lanreza.util.AnalysisDataUtil;

import org.joda.time.LocalTime;

public class ActiveLogItemView extends RelativeLayout {
    @InjectView(R.id.active_message_text)
    TextView mMessageText;

    @InjectView(R.id.active_time_text)
    TextView mTimeText;

    @InjectView(R.id.share_icon)
    ImageView mShareIcon;

    public ActiveLogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the three @InjectView fields, which stay null until this runs.
        ButterKnife.inject(this);
    }

    /**
     * 更新 ListView ActiveLogItemView 显示信息
     */
    public void bindTo(Object item) {
        mMessageText.setText(((ActiveLogItem)item).showMessage);
        // A zero or negative timestamp skips the time text and leaves whatever that view already
        // held.
        if (((ActiveLogItem)item).timeStamp > 0) {
            String timeString = AnalysisDataUtil.getNemoSimpleDateFormat().format(((ActiveLogItem)item).timeStamp);
            // Appends a 12-hour clock time with an AM/PM marker to the date, after a space.
            String timeNow = " "+(new LocalTime(((ActiveLogItem) item).timeStamp).toString("hh:mm aa"));
            timeString += timeNow;
            mTimeText.setText(timeString);
        }

        // Only win, champion, new-record and goal-reached events offer sharing. INVISIBLE keeps
        // the icon's space, so the row layout does not shift.
        switch (SocialEventType.get(((ActiveLogItem)item).activeLogType)) {
            case WIN:
            case CHAMPION:
            case NEW_RECORD:
            case TODAY_GOALED:
                mShareIcon.setVisibility(VISIBLE);
                break;
            default:
                mShareIcon.setVisibility(INVISIBLE);
                break;
        }
    }

    public static final class ActiveLogItem {
        public long timeStamp;
        public int activeLogType;
        /**
         * Starts empty so that an event type the constructor's switch does not handle shows an
         * empty message rather than null.
         */
        public String showMessage = "";

        ActiveLogItem(Context context, DocDataActiveLog.ActiveLogData data) {
            timeStamp = data.timeStamp;
            activeLogType = data.activeLogType;
            // Contest events take their wording from StringUtil using the raw value. Record and
            // goal events fill a string resource with the mode. UNKNOWN shows the raw value
            // unchanged.
            switch (SocialEventType.get(data.activeLogType)) {
                case WIN:
                case CHAMPION:
                case LOSE:
                case APPROACHING:
                case APPROACHED:
                    showMessage = StringUtil.getSocialEventMessage(context, data.value, SocialEventType.get(data.activeLogType));
                    break;
                case NEW_RECORD:
                    showMessage = context.getResources().getString(R.string.break_record_message, data.mode.toString());
                    break;
                case TODAY_GOALED:
                    showMessage = context.getResources().getString(R.string.reach_goal_message, data.mode.toString());
                    break;
                case UNKNOWN:
                    showMessage = data.value;
                    break;

            }
        }
    }
}

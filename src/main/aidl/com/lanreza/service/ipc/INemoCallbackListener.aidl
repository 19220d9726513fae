package com.lanreza.service.ipc;

import com.lanreza.data.event.ErrorEvent;
import com.lanreza.data.event.GoalEvent;
import com.lanreza.data.event.ModeEvent;
import com.lanreza.data.event.StepEvent;

/** Gets the step service's live events. */
interface INemoCallbackListener {
    void onStepEvent(in StepEvent event);
    void onModeEvent(in ModeEvent event);
    void onGoalEvent(in GoalEvent event);
    void onErrorEvent(in ErrorEvent event);
}

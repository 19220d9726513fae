package com.lanreza.ui.view.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** Qualifies the "robot_steps" setting. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface RobotSteps {
}

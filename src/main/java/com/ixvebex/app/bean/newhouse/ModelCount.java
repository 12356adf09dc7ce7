package com.ixvebex.app.bean.newhouse;

import java.io.Serializable;

/**
 * One entry of the modelCountList of the plan list answer (fcV5/newHouse/modelList.do). The app
 * reads none of its fields, so none are declared.
 */
public class ModelCount implements Serializable {
}

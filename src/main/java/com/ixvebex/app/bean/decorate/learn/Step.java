package com.ixvebex.app.bean.decorate.learn;

import com.ixvebex.app.bean.forum.Module;
import java.util.List;

/**
 * One stage of the decoration guide: its name, step text and the modules under it.
 */
public class Step {
	private String name;
	private String step;
	/**
	 * list holds the forum Module boards of this stage; it is null until set and is the caller's
	 * list, not a copy.
	 */
	private List<Module> list;

	public String getName() {
		return name;
	}

	public String getStep() {
		return step;
	}

	public List<Module> getList() {
		return list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public void setList(List<Module> list) {
		this.list = list;
	}
}

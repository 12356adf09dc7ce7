/*
 * Holds a single Module in postForum alongside a list of Module objects in
 * recommendationForumList. The two are independent fields, and the list is kept by reference
 * rather than copied.
 */
package com.ixvebex.app.bean.forum;

import java.util.List;

public class RecommendModule {
	private Module postForum;
	private List<Module> recommendationForumList;

	public Module getPostForum() {
		return postForum;
	}

	public List<Module> getRecommendationForumList() {
		return recommendationForumList;
	}

	public void setPostForum(Module postForum) {
		this.postForum = postForum;
	}

	public void setRecommendationForumList(
			List<Module> recommendationForumList) {
		this.recommendationForumList = recommendationForumList;
	}

}

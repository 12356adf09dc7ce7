/*
 * Pairs a list of ChatRecordListData entries with the IMPageInfoData for that page. Both are
 * independent fields, stored and returned without copying.
 */
package com.ixvebex.app.bean.im;

import java.util.List;

public class ChatHistoryListData {
	private List<ChatRecordListData> chatRecordList;
	private IMPageInfoData page;

	public List<ChatRecordListData> getChatRecordList() {
		return chatRecordList;
	}

	public IMPageInfoData getPage() {
		return page;
	}

	public void setChatRecordList(List<ChatRecordListData> chatRecordList) {
		this.chatRecordList = chatRecordList;
	}

	public void setPage(IMPageInfoData page) {
		this.page = page;
	}
}

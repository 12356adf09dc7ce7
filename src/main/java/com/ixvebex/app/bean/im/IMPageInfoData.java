package com.ixvebex.app.bean.im;

/**
 * Paging of a chat history answer. No reader takes any of its values yet.
 */
public class IMPageInfoData {
}

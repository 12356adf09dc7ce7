// Stands in for Alibaba mobileim (OpenIM, chat service, not served): message send states.
package com.alibaba.mobileim.conversation;

public class YWMessageType {

    public enum SendState {
        init(0),
        sending(1),
        sended(2),
        failed(3);

        private final int value;

        SendState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}

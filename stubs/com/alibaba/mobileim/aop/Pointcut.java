// Stands in for Alibaba mobileim (OpenIM, chat service, not served): the hook point handed to UI customisations.
package com.alibaba.mobileim.aop;

public class Pointcut {
}

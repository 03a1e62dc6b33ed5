package com.callerex.stusys.entity;

/**
 * The class object that comes with a schedule: the same fields as the one that comes with an
 * introduction.
 */
public class XilieClassApClass1 extends XilieClassApplyClass {
}

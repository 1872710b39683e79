package com.pritelor.hexun;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}

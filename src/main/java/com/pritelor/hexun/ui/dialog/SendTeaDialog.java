/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.pritelor.hexun.ui.dialog;

public class SendTeaDialog {}

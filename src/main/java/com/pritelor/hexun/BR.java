package com.pritelor.hexun;

public class BR {
  public static final int _all = 0;
}

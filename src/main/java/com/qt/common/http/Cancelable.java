package com.qt.common.http;

public interface Cancelable {
   boolean isCanceled();

   void cancel();
}

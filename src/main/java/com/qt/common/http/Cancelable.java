package com.qt.common.http;

import kotlin.Metadata;

@Metadata(bv = {}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0003\u001a\u00020\u0002H&J\b\u0010\u0005\u001a\u00020\u0004H&\u00a8\u0006\u0006", d2 = {"Lcom/qt/common/http/b;", "", "", "isCanceled", "Lkotlin/m2;", "cancel", "commonQt_release"}, k = 1, mv = {1, 5, 1})
public interface Cancelable {
   boolean isCanceled();

   void cancel();
}

package com.belledex.testing;

import java.lang.reflect.Proxy;
import java.util.List;

import me.elrania.baseadlibrary.exception.data.ErrorMsg;

/** Listeners for the tests: each call is written down as its name, with ":type" or ":errorCode". */
public final class Recorder {
    private Recorder() {
    }

    public static <T> T of(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object first = args == null ? null : args[0];
            calls.add(method.getName() + (first instanceof Integer ? ":" + first
                    : first instanceof ErrorMsg ? ":" + ((ErrorMsg<?>) first).errorCode : ""));
            return null;
        }));
    }
}

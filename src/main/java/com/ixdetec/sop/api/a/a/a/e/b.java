/*
 * Converts raw responses into callback results: the owner parses and checks each response, and
 * failures or bad data reach the callback as exceptions.
 */
package com.ixdetec.sop.api.a.a.a.e;

import com.ixdetec.sop.api.a.c;
import com.ixdetec.sop.api.a.o;

import org.json.JSONException;

class b implements c {
    final a b;
    final o a_3;

    b(a owner, o callback) {
        b = owner;
        a_3 = callback;
    }

    @Override
    public void a(com.ixdetec.sop.api.models.b rawResponse) {
        try {
            com.ixdetec.sop.api.models.a parsedResult = a.access$4500(b, rawResponse);
            if (b.a(parsedResult)) {
                a_3.a(parsedResult);
            } else {
                // A result that fails the check becomes a generic exception, so the callback sees
                // a single error path.
                a_3.a(new Exception("response is empty or not right"));
            }
        } catch (JSONException e) {
            a_3.a(e);
        }
    }

    @Override
    public void a(Throwable t) {
        a_3.a(t);
    }
}

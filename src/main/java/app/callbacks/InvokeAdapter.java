/*
 * Adapts a result producer to the request-handler interface: apply passes each request to the
 * function's invoke and returns its result.
 */
package app.callbacks;

import app.handling.Request;
import app.handling.RequestHandler;
import app.lambdas.UnaryFunction;
import app.producers.ResultProducer;

public final class InvokeAdapter implements RequestHandler {
    public final UnaryFunction function;

    public InvokeAdapter(ResultProducer function) {
        this.function = function;
    }

    @Override
    public final Object apply(Request request) {
        return function.invoke(request);
    }
}

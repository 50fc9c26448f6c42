/*
 * Hooks that both listeners call with a status flag after a response.
 */
package com.example.airdetector.utils.requestServer.listener;

public interface HandlerInterface {
    public Object execute(Boolean entrance);

    public Object otherExecute(Boolean entrance, Object o);
}

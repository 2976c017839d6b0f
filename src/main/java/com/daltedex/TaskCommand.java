package com.daltedex;

/**
 * A command that CommandTask runs, in the mode it is started with.
 */
public interface TaskCommand {
    void run(String mode) throws Exception;
}

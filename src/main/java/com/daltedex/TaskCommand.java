package com.daltedex;

/**
 * A command that CommandTask runs.
 */
public interface TaskCommand {
}

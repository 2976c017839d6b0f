package com.daltedex.business.func.carrack;

/**
 * Names the engine template that an embedded material is shown in.
 */
public interface TemplateNamed {
    String name();
}

/*
 * Empty interface that declares no methods and serves only as the type of UpdateTask's callback
 * field.
 */
package com.pritario.common.update;

public interface UpdateCallback {
}

/*
 * Four options (Auto, Yes, No, Both); no behavior is defined here.
 */
package org.garvedor.opsa.model

enum class ReturnExisting {
    Auto, Yes, No, Both;
}

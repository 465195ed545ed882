/*
 * A marker interface with no methods; implementers only take on its type.
 */
package a5game.common;

public interface SmsSenderDelegate {
}

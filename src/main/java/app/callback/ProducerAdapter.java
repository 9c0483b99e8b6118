/*
 * Wraps a producer so that a passes its cause argument to producer.invoke and returns that result,
 * never using the second argument.
 */
package app.callback;

import C3.l_2;

import D3.m_2;

import u3.d_2;

/** Adapter que delega para um produtor de dados. */
public final class ProducerAdapter implements E.b_2 {

    private final l_2 producer;

    public ProducerAdapter(l_2 produceNewData) {
        m_2.f(produceNewData, "produceNewData");
        this.producer = produceNewData;
    }

    @Override
    public Object a(E.a_2 cause, d_2 cont) {
        return producer.invoke(cause);
    }
}

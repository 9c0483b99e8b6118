/*
 * Mutable paging and filter parameters for loading a list: a page number, a page size, a client id
 * kept in A04_ID, a name, a date range, a pago filter and an ordering key. Unlike the other
 * request types here, it has a setter for every field. equals, hashCode and toString read each
 * field through its getter. Because hashCode depends on these mutable fields, changing one while
 * the object sits in a hash-based collection leaves it filed under its old hash.
 */
package com.br.lanvelia.model.venda.request;

public class VendaLoadRequest {

    /**
     * The fields are package-private, so classes in this package can read and write them directly,
     * bypassing the accessors.
     */
    Integer pageCount;
    Integer pageSize;
    Long A04_ID;
    String nome;
    String dataInicial;
    String dataFinal;
    /**
     * pago is held as a String here, while the other request types in this package hold it as an
     * Integer.
     */
    String pago;
    String orderBy;

    /**
     * pageSize is not a parameter: every new instance gets 10 until setPageSize changes it. The
     * clienteId argument goes into A04_ID.
     */
    public VendaLoadRequest(Integer pageCount, Long clienteId, String nome, String dataInicial, String dataFinal, String pago, String orderBy) {
        this.pageCount = pageCount;
        this.pageSize = 10;
        this.A04_ID = clienteId;
        this.nome = nome;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.pago = pago;
        this.orderBy = orderBy;
    }

    /**
     * This lets a subclass opt out of equality. equals calls it on the other object, so both sides
     * must accept each other, which keeps equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof VendaLoadRequest;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof VendaLoadRequest)) return false;
        final VendaLoadRequest other = (VendaLoadRequest) o;
        // If a subclass overrides canEqual to require its own type, a plain VendaLoadRequest and
        // that subclass compare unequal in both directions.
        if (!other.canEqual(this)) return false;
        final Object this$pageCount = this.getPageCount();
        final Object other$pageCount = other.getPageCount();
        // A field pair matches when both values are null or equals returns true. The first
        // mismatch returns false, checking fields in order from pageCount to orderBy.
        if (this$pageCount == null ? other$pageCount != null : !this$pageCount.equals(other$pageCount)) return false;
        final Object this$pageSize = this.getPageSize();
        final Object other$pageSize = other.getPageSize();
        if (this$pageSize == null ? other$pageSize != null : !this$pageSize.equals(other$pageSize)) return false;
        final Object this$A04_ID = this.getA04_ID();
        final Object other$A04_ID = other.getA04_ID();
        if (this$A04_ID == null ? other$A04_ID != null : !this$A04_ID.equals(other$A04_ID)) return false;
        final Object this$nome = this.getNome();
        final Object other$nome = other.getNome();
        if (this$nome == null ? other$nome != null : !this$nome.equals(other$nome)) return false;
        final Object this$dataInicial = this.getDataInicial();
        final Object other$dataInicial = other.getDataInicial();
        if (this$dataInicial == null ? other$dataInicial != null : !this$dataInicial.equals(other$dataInicial))
            return false;
        final Object this$dataFinal = this.getDataFinal();
        final Object other$dataFinal = other.getDataFinal();
        if (this$dataFinal == null ? other$dataFinal != null : !this$dataFinal.equals(other$dataFinal)) return false;
        final Object this$pago = this.getPago();
        final Object other$pago = other.getPago();
        if (this$pago == null ? other$pago != null : !this$pago.equals(other$pago)) return false;
        final Object this$orderBy = this.getOrderBy();
        final Object other$orderBy = other.getOrderBy();
        if (this$orderBy == null ? other$orderBy != null : !this$orderBy.equals(other$orderBy)) return false;
        return true;
    }

    public Long getA04_ID() {
        return this.A04_ID;
    }

    public String getDataFinal() {
        return this.dataFinal;
    }

    public String getDataInicial() {
        return this.dataInicial;
    }

    public String getNome() {
        return this.nome;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public Integer getPageCount() {
        return this.pageCount;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public String getPago() {
        return this.pago;
    }

    /**
     * The hash starts at 1. For each of the eight fields it multiplies by 59 and adds the field's
     * hash, or 43 for null, and int overflow simply wraps. Example: pageCount 1 then pageSize 10
     * gives 1*59+1 = 60, then 60*59+10 = 3550, before the remaining six fields are folded in.
     */
    public int hashCode() {
        int result = 1;
        final Object $pageCount = this.getPageCount();
        result = result * 59 + ($pageCount == null ? 43 : $pageCount.hashCode());
        final Object $pageSize = this.getPageSize();
        result = result * 59 + ($pageSize == null ? 43 : $pageSize.hashCode());
        final Object $A04_ID = this.getA04_ID();
        result = result * 59 + ($A04_ID == null ? 43 : $A04_ID.hashCode());
        final Object $nome = this.getNome();
        result = result * 59 + ($nome == null ? 43 : $nome.hashCode());
        final Object $dataInicial = this.getDataInicial();
        result = result * 59 + ($dataInicial == null ? 43 : $dataInicial.hashCode());
        final Object $dataFinal = this.getDataFinal();
        result = result * 59 + ($dataFinal == null ? 43 : $dataFinal.hashCode());
        final Object $pago = this.getPago();
        result = result * 59 + ($pago == null ? 43 : $pago.hashCode());
        final Object $orderBy = this.getOrderBy();
        result = result * 59 + ($orderBy == null ? 43 : $orderBy.hashCode());
        return result;
    }

    public void setA04_ID(final Long clienteId) {
        this.A04_ID = clienteId;
    }

    public void setDataFinal(final String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(final String dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public void setOrderBy(final String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageCount(final Integer pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * This replaces the constructor's default of 10. Null is accepted and stored.
     */
    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPago(final String pago) {
        this.pago = pago;
    }

    /**
     * The text is built by string concatenation, so null fields print as "null".
     */
    public String toString() {
        return "VendaLoadRequest(pageCount=" + this.getPageCount() + ", pageSize=" + this.getPageSize() + ", A04_ID=" + this.getA04_ID() + ", nome=" + this.getNome() + ", dataInicial=" + this.getDataInicial() + ", dataFinal=" + this.getDataFinal() + ", pago=" + this.getPago() + ", orderBy=" + this.getOrderBy() + ")";
    }
}

/*
 * Mutable request holder carrying paging, an A04_ID, a name, a date range, a status and an
 * ordering string. The constructor fills it and setters can change any field afterwards. equals,
 * hashCode and toString all cover the same eight fields, read through the getters.
 */
package com.br.lanvelia.model.agendamento.request;

public class LoadAgendamentoRequest {

    private Integer pageCount;
    private Integer pageSize;
    private Long A04_ID;
    private String nome;
    private String dataInicial;
    private String dataFinal;
    private Long status;
    private String orderBy;

    /**
     * pageSize is not a parameter: every instance starts at 10, and only setPageSize changes it.
     * A04_ID is assigned without a this. prefix because the parameter name differs in case.
     */
    public LoadAgendamentoRequest(Integer pageCount, Long a04_ID, String nome, String dataInicial, String dataFinal, Long status, String orderBy) {
        this.pageCount = pageCount;
        this.pageSize = 10;
        A04_ID = a04_ID;
        this.nome = nome;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.status = status;
        this.orderBy = orderBy;
    }

    /**
     * Lets a subclass that overrides this method refuse equality with a plain
     * LoadAgendamentoRequest, which keeps equals symmetric across the hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LoadAgendamentoRequest;
    }

    /**
     * Identical references match at once. Otherwise the other object must be a
     * LoadAgendamentoRequest that accepts this one through canEqual. Each of the eight fields must
     * then be equal, with two nulls counting as equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof LoadAgendamentoRequest)) return false;
        final LoadAgendamentoRequest other = (LoadAgendamentoRequest) o;
        // The reverse check matters when other is a subclass. Without it, base.equals(sub) could
        // be true while sub.equals(base) is false.
        if (!other.canEqual(this)) return false;
        final Object this$pageCount = this.getPageCount();
        final Object other$pageCount = other.getPageCount();
        if (this$pageCount == null ? other$pageCount != null : !this$pageCount.equals(other$pageCount))
            return false;
        final Object this$pageSize = this.getPageSize();
        final Object other$pageSize = other.getPageSize();
        if (this$pageSize == null ? other$pageSize != null : !this$pageSize.equals(other$pageSize))
            return false;
        final Object this$A04_ID = this.getA04_ID();
        final Object other$A04_ID = other.getA04_ID();
        if (this$A04_ID == null ? other$A04_ID != null : !this$A04_ID.equals(other$A04_ID))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status))
            return false;
        final Object this$nome = this.getNome();
        final Object other$nome = other.getNome();
        if (this$nome == null ? other$nome != null : !this$nome.equals(other$nome)) return false;
        final Object this$dataInicial = this.getDataInicial();
        final Object other$dataInicial = other.getDataInicial();
        if (this$dataInicial == null ? other$dataInicial != null : !this$dataInicial.equals(other$dataInicial))
            return false;
        final Object this$dataFinal = this.getDataFinal();
        final Object other$dataFinal = other.getDataFinal();
        if (this$dataFinal == null ? other$dataFinal != null : !this$dataFinal.equals(other$dataFinal))
            return false;
        final Object this$orderBy = this.getOrderBy();
        final Object other$orderBy = other.getOrderBy();
        if (this$orderBy == null ? other$orderBy != null : !this$orderBy.equals(other$orderBy))
            return false;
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

    public Long getStatus() {
        return this.status;
    }

    /**
     * Folds the same eight fields in the same order as equals, so equal requests hash alike. Each
     * step multiplies by 59 and adds the field's hash, or 43 for null. Example: pageCount 2 gives
     * 1*59+2 = 61 after the first step, while a null pageCount gives 102.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pageCount = this.getPageCount();
        result = result * PRIME + ($pageCount == null ? 43 : $pageCount.hashCode());
        final Object $pageSize = this.getPageSize();
        result = result * PRIME + ($pageSize == null ? 43 : $pageSize.hashCode());
        final Object $A04_ID = this.getA04_ID();
        result = result * PRIME + ($A04_ID == null ? 43 : $A04_ID.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $nome = this.getNome();
        result = result * PRIME + ($nome == null ? 43 : $nome.hashCode());
        final Object $dataInicial = this.getDataInicial();
        result = result * PRIME + ($dataInicial == null ? 43 : $dataInicial.hashCode());
        final Object $dataFinal = this.getDataFinal();
        result = result * PRIME + ($dataFinal == null ? 43 : $dataFinal.hashCode());
        final Object $orderBy = this.getOrderBy();
        result = result * PRIME + ($orderBy == null ? 43 : $orderBy.hashCode());
        return result;
    }

    /**
     * Setters change fields that equals and hashCode read. An instance altered while it is a key
     * in a hash-based collection will no longer be found under its old hash.
     */
    public void setA04_ID(Long a04_ID) {
        A04_ID = a04_ID;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    /**
     * Lists all eight fields by name in the same order as equals; null values print as the text
     * null.
     */
    public String toString() {
        return "LoadAgendamentoRequest(pageCount=" + this.getPageCount() + ", pageSize=" + this.getPageSize() + ", A04_ID=" + this.getA04_ID() + ", nome=" + this.getNome() + ", dataInicial=" + this.getDataInicial() + ", dataFinal=" + this.getDataFinal() + ", status=" + this.getStatus() + ", orderBy=" + this.getOrderBy() + ")";
    }
}

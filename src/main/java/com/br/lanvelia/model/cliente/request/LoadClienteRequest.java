/*
 * Mutable paging and filter request: a page number, a page size, and optional id, nome, date
 * range, sexo and orderBy values. Public setters and package-visible fields let any value change
 * after construction. equals and hashCode read every field through its getter, and toString prints
 * each one, so changing a field after the object is stored in a hash-based collection changes its
 * hash.
 */
package com.br.lanvelia.model.cliente.request;

public class LoadClienteRequest {
    /**
     * The fields have no access modifier, so classes in the same package can read and write them
     * without going through the setters.
     */
    Integer pageCount;
    Integer pageSize;
    Long A04_ID;
    String nome;
    String dataInicial;
    String dataFinal;
    String sexo;
    String orderBy;

    /**
     * There is no pageSize parameter: every instance starts with a page size of 10, and only
     * setPageSize changes it.
     */
    public LoadClienteRequest(Integer pageCount, Long A04_ID, String nome,
                              String dataInicial, String dataFinal, String sexo, String orderBy) {
        this.pageCount = pageCount;
        this.pageSize = 10;
        this.A04_ID = A04_ID;
        this.nome = nome;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.sexo = sexo;
        this.orderBy = orderBy;
    }

    /**
     * This lets a subclass refuse equality: equals asks the other object's canEqual about this
     * one, so both sides must agree before any fields are compared.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LoadClienteRequest;
    }

    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LoadClienteRequest)) return false;
        final LoadClienteRequest other = (LoadClienteRequest) o;
        // This check is made in addition to instanceof so that equality stays symmetric when one
        // side is a subclass that overrides canEqual.
        if (!other.canEqual(this)) return false;
        // Each field is compared null-safely: two nulls match, a null and a non-null do not, and
        // otherwise equals decides; the first mismatch returns false without checking later
        // fields.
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
        final Object this$nome = this.getNome();
        final Object other$nome = other.getNome();
        if (this$nome == null ? other$nome != null : !this$nome.equals(other$nome))
            return false;
        final Object this$dataInicial = this.getDataInicial();
        final Object other$dataInicial = other.getDataInicial();
        if (this$dataInicial == null ? other$dataInicial != null : !this$dataInicial.equals(other$dataInicial))
            return false;
        final Object this$dataFinal = this.getDataFinal();
        final Object other$dataFinal = other.getDataFinal();
        if (this$dataFinal == null ? other$dataFinal != null : !this$dataFinal.equals(other$dataFinal))
            return false;
        final Object this$sexo = this.getSexo();
        final Object other$sexo = other.getSexo();
        if (this$sexo == null ? other$sexo != null : !this$sexo.equals(other$sexo))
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

    public String getSexo() {
        return this.sexo;
    }

    /**
     * The hash combines the same eight fields that equals uses, so equal objects get equal hashes.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pageCount = this.getPageCount();
        // A null field contributes 43; for example, with pageCount null the running value becomes
        // 1*59+43 = 102, then with pageSize 10 it becomes 102*59+10 = 6028, and int arithmetic
        // wraps on overflow in later steps.
        result = result * PRIME + ($pageCount == null ? 43 : $pageCount.hashCode());
        final Object $pageSize = this.getPageSize();
        result = result * PRIME + ($pageSize == null ? 43 : $pageSize.hashCode());
        final Object $A04_ID = this.getA04_ID();
        result = result * PRIME + ($A04_ID == null ? 43 : $A04_ID.hashCode());
        final Object $nome = this.getNome();
        result = result * PRIME + ($nome == null ? 43 : $nome.hashCode());
        final Object $dataInicial = this.getDataInicial();
        result = result * PRIME + ($dataInicial == null ? 43 : $dataInicial.hashCode());
        final Object $dataFinal = this.getDataFinal();
        result = result * PRIME + ($dataFinal == null ? 43 : $dataFinal.hashCode());
        final Object $sexo = this.getSexo();
        result = result * PRIME + ($sexo == null ? 43 : $sexo.hashCode());
        final Object $orderBy = this.getOrderBy();
        result = result * PRIME + ($orderBy == null ? 43 : $orderBy.hashCode());
        return result;
    }

    public void setA04_ID(Long A04_ID) {
        this.A04_ID = A04_ID;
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

    /**
     * This setter accepts null, which equals, hashCode and toString all handle.
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String toString() {
        // Plain string concatenation prints null fields as the text null.
        return "LoadClienteRequest(pageCount=" + this.getPageCount() + ", pageSize=" + this.getPageSize() + ", A04_ID=" + this.getA04_ID() + ", nome=" + this.getNome() + ", dataInicial=" + this.getDataInicial() + ", dataFinal=" + this.getDataFinal() + ", sexo=" + this.getSexo() + ", orderBy=" + this.getOrderBy() + ")";
    }
}

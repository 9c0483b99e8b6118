package com.br.lanvelia.viewmodel.repository;

/**
 * Classe base para repositórios.
 */
public abstract class RepositoryBase {
}

package br.com.quaveren.tokecompre.helper;

/**
 * The Brazilian states by their two-letter code (sigla_estado), for the state picker of the
 * address form.
 */
public final class States {

	private static final CharSequence[] SIGLAS = {"AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES",
			"GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR",
			"SC", "SP", "SE", "TO"};

	public static CharSequence[] list() {
		// This is the shared array itself, so a caller writing into it changes it for everyone.
		return SIGLAS;
	}
}

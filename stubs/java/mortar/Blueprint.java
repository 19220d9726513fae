// Stand-in for Mortar's Blueprint (Square's Mortar 0.x, not served): names a scope and gives the
// Dagger module that its child graph adds.
package mortar;

public interface Blueprint {
    String getMortarScopeName();

    Object getDaggerModule();
}

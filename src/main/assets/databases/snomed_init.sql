-- run once by SNOMEDDatabase.prepareForFirstUse
CREATE INDEX IF NOT EXISTS snomed_concept_hierarchy_idx1 ON snomed_concept_hierarchy (parentid);
CREATE INDEX IF NOT EXISTS snomed_concept_hierarchy_idx2 ON snomed_concept_hierarchy (childid);
DELETE FROM snomed_concepts_fts;
INSERT INTO snomed_concepts_fts (sctid, fsn, semantictag)
SELECT sctid, fsn, semantictag FROM snomed_concepts;
DELETE FROM snomed_initialization;
INSERT INTO snomed_initialization (initialized) VALUES (1);
